/*
 * Maps an HTTP attachment-status response onto a ResponseListener. Only a 200 with a non-null body
 * counts as success and hands that body on; a transport failure, any other code and a 200 with a
 * null body all report an error.
 */
package co.lorbemex.android;

public final class SendEmailObjectCallback implements ResponseCallback<AttachmentStatus> {
    public final ResponseListener callback;

    public SendEmailObjectCallback(DataLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(HttpRequest2 request, Throwable t) {
        Logger2.error(t, "Failed to get Send Email Response");
        callback.onError();
    }

    @Override
    public final void onResponse(HttpRequest2 request, HttpResponse2<AttachmentStatus> response) {
        // Every code except 200, other 2xx codes included, is logged with the raw body text and
        // treated as an error.
        switch (response.statusCode) {
            case 200:
                if (response.body != null) {
                    callback.onSuccess(response.body);
                } else {
                    callback.onError();
                }
                break;
            default:
                Logger2.warning("Not expected response code: %d, message: %s",
                        response.statusCode, response.bodyString);
                callback.onError();
                break;
        }
    }
}
