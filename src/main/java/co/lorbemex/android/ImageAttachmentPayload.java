/*
 * Payload describing image or video attachments, serialized under the JSON keys in the
 * annotations. The static helpers read or write the outer fields on a given instance. The nested
 * PhotoPayload holds one item's type and storage path.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

import java.util.ArrayList;

/**
 * Data model for Image Attachments payload.
 */
public final class ImageAttachmentPayload {

    @SerializedName("photo_type")
    public String photoType;

    @SerializedName("multiple")
    public Boolean multiple;

    /**
     * The only private field of the outer class, written either through the instance setter or
     * through the static setVideo.
     */
    @SerializedName("video")
    private PhotoPayload video;

    /**
     * The static getter and setter for this list use a raw ArrayList, so element types are not
     * checked at compile time.
     */
    @SerializedName("photo")
    public ArrayList<PhotoPayload> photo;

    @SerializedName("smart_action_id")
    public Integer smartActionId;


    public static final class PhotoPayload {

        @SerializedName("photo_type")
        public String photoType;

        /**
         * Serialized under a key that differs from the field name.
         */
        @SerializedName("s3_path")
        public String path;

        public PhotoPayload() {
        }

        public final void setPhotoType(String value) {
            this.photoType = value;
        }

        public final void setPath(String value) {
            this.path = value;
        }
    }

    public ImageAttachmentPayload() {
    }

    public final void setVideo(PhotoPayload value) {
        this.video = value;
    }

    public static final ArrayList getPhoto(ImageAttachmentPayload payload) {
        return payload.photo;
    }

    public static final void setPhotoType(ImageAttachmentPayload payload, String value) {
        payload.photoType = value;
    }

    public static final void setMultiple(ImageAttachmentPayload payload, Boolean value) {
        payload.multiple = value;
    }

    public static final void setVideo(ImageAttachmentPayload payload, PhotoPayload value) {
        payload.video = value;
    }

    public static final void setPhoto(ImageAttachmentPayload payload, ArrayList value) {
        payload.photo = value;
    }

    public static final void setSmartActionId(ImageAttachmentPayload payload, Integer value) {
        payload.smartActionId = value;
    }
}
