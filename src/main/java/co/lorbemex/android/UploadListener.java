package co.lorbemex.android;

import androidx.annotation.WorkerThread;

import java.io.IOException;

/**
 * Callback interface for the result of an HTTP request.
 */

public interface UploadListener {
  /**
   * Invoked when receiving a response.
   *
   * @param request  the call executed.
   * @param response the http response.
   */
  @WorkerThread
  void onResponse(HttpRequest2 request, RawHttpResponse response);

  /**
   * Invoked when the request fails.
   *
   * @param request   the call executed.
   * @param exception failure cause.
   */
  @WorkerThread
  void onFailure(HttpRequest2 request, IOException exception);
}
