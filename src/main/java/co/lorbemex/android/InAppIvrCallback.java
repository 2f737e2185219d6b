/*
 * Turns an HTTP response into a result callback. A 200 status delivers the raw body as success.
 * Any other status, or a transport failure, reports failure, and a transport failure is logged
 * first.
 */
package co.lorbemex.android;

public final class InAppIvrCallback implements ResponseCallback<String> {
    public final ResultCallback2 callback;

    public InAppIvrCallback(SubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(HttpRequest2 request, HttpResponse2<String> response) {
        if (response.statusCode == 200) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onFailure();
        }
    }

    @Override
    public final void onFailure(HttpRequest2 request, Throwable t) {
        Logger2.error(t, "Failed to inform InAppIvrCall");
        callback.onFailure();
    }
}
