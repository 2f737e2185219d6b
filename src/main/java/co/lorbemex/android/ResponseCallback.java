package co.lorbemex.android;

/**
 * Callback for HTTP response.
 * @param <T> the type of the response
 */
public interface ResponseCallback<T> {
    /**
     * Called when the call completes.
     * @param call the call for the request
     * @param response the response object
     */
    void onResponse(HttpRequest2 call, HttpResponse2<T> response);

    /**
     * Called when the call fails.
     * @param call the call for the request
     * @param t the exception
     */
    void onFailure(HttpRequest2 call, Throwable t);
}
