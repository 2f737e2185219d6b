package co.lorbemex.android

import co.lorbemex.android.service.UjetInAppIvrCallService

/**
 * Reply to the PATCH that tells the backend whether the in-app IVR call can be verified on this
 * device (UjetApiClient.sendVerifiableRequest). The result is only logged; the call goes on either way.
 */
class VerifiableRequestCallback(val service: UjetInAppIvrCallService) : ResponseCallback<Call2> {

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<Call2>) {
        if (response.statusCode == 200) {
            Logger2.info("Sent the verifiable flag of call %d", response.body?.id)
        } else {
            Logger2.warning("Failed to send the verifiable flag with http code: %d", response.statusCode)
        }
    }

    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        Logger2.warning(throwable, "Failed to send the verifiable flag")
    }
}
