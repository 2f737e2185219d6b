/*
 * Guest-pass validation result with mutable fields that default to zero or null.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models.response

import app.zone.GuestPassCodeResponse

class ValidateGuestPassResponseWT {
    var zone: Int = 0
    var active: Int = 0
    var supplier_error_message_code: String? = null
    var supplier_error_message: String? = null
    var pm_error_message: String? = null
    var access_code: String? = null

    /**
     * Copies zone, active and both supplier messages; toString turns a null message into the text
     * "null".
     */
    fun generateGuestPassCodeResponse(): GuestPassCodeResponse = GuestPassCodeResponse(
        zone,
        active,
        supplier_error_message_code.toString(),
        supplier_error_message.toString())
}
