/*
 * Reports whether a space validated, with an optional error code and message.
 */
package app.zone

data class SpaceValidationResponse(
    val success: Boolean,
    val errorCode: String? = null,
    val errorMessage: String? = null,
)
