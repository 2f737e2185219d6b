/*
 * Logs the result of sending a pre-session smart action status request.
 */
package co.lorbemex.android

class SmartActionStatusCallback2 : ResponseCallback<Map<*, *>?> {

  override fun onFailure(request: HttpRequest2, error: Throwable) {
    Logger2.error(error, "Sending pre session smart action status request failed")
  }

  override fun onResponse(request: HttpRequest2, response: HttpResponse2<Map<*, *>?>) {
    // Only status 200 counts as sent; any other code, including other 2xx codes, is logged as a
    // warning with that code.
    when (response.statusCode) {
      200 -> Logger2.info("Sent pre session smart action status request")
      else -> Logger2.warning("Failed to send pre session smart action status request with code : %d",
          response.statusCode)
    }
  }
}
