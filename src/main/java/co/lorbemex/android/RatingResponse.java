/*
 * Serializable class mapping the rating key to a private int field.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public final class RatingResponse {
    @SerializedName("rating")
    private int rating;
}
