/*
 * Maps an HTTP response onto a ResponseListener as text. A 200 passes the raw body string on
 * without any check, while every other code and any transport failure is logged and reported as an
 * error.
 */
package co.lorbemex.android;

public final class SendEmailStringCallback implements ResponseCallback<String> {
    public final ResponseListener callback;

    public SendEmailStringCallback(StringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(HttpRequest2 request, Throwable t) {
        Logger2.error(t, "Failed to get Send Email Response");
        callback.onError();
    }

    @Override
    public final void onResponse(HttpRequest2 request, HttpResponse2<String> response) {
        switch (response.statusCode) {
            case 200:
                callback.onSuccess(response.bodyString);
                break;
            default:
                Logger2.warning("Not expected response code: %d, message: %s",
                        response.statusCode, response.bodyString);
                callback.onError();
                break;
        }
    }
}
