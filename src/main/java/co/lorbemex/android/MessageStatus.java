/*
 * Maps a numeric status id to a name string: 1 gives delivered and 2 gives failed.
 */
package co.lorbemex.android;

public final class MessageStatus {

    public static String toStatusName(int statusId) {
        switch (statusId) {
            case 1:
                return "delivered";

            case 2:
                return "failed";

            default:
                // unknown status ids end in a NullPointerException
                throw null;
        }
    }
}
