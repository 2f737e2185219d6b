/*
 * Handles the verification response. A 200 status is only logged, while a transport failure or any
 * other status reports "verification" as "failed" at once.
 */
package co.lorbemex.android

import java.net.HttpURLConnection

class VerifyCallback : ResponseCallback<VerificationResponse?> {
    override fun onFailure(request: HttpRequest2, throwable: Throwable) {
        Logger2.warning(throwable, "Verify failed")
        SmartActionManager.sendCommunicationStatusNow("verification", "failed")
    }

    override fun onResponse(
        request: HttpRequest2,
        response: HttpResponse2<VerificationResponse?>
    ) {
        val code = response.statusCode
        // Only exactly 200 counts as verified; for example, 204 is reported as failed.
        if (code == HttpURLConnection.HTTP_OK) {
            Logger2.info("Verified")
        } else {
            Logger2.warning("Verify failed with code : %d", code)
            SmartActionManager.sendCommunicationStatusNow("verification", "failed")
        }
    }
}
