package co.lorbemex.android;

/**
 * View contract for call deflection: close, or report a response for a channel.
 */
public interface CallDeflectionView extends BaseView {

    void close();

    void respond(int choice, ContactChannel channel, String error);

    void respondWithText(int code, String message, String title, ContactChannel name);
}
