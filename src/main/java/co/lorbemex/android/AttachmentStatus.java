/*
 * Holder for an attachment status record, with fields mapped to snake_case keys; the attachment
 * count is kept as a String, not a number.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public final class AttachmentStatus {
    @SerializedName("attachment_count")
    public String attachmentCount;
    @SerializedName("fail_reason")
    public String failReason;
    @SerializedName("id")
    public int id;
    @SerializedName("status")
    public String status;
    @SerializedName("type")
    public String type;
}
