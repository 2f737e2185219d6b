/*
 * Holds a guest pass code reply: a zone number, an integer active value, and an error code and
 * message. Equality and hashing cover all four fields, including the private zone.
 */
package app.zone

class GuestPassCodeResponse(
    private val zone: Int,
    val active: Int,
    val errorCode: String,
    val errorMessage: String

) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GuestPassCodeResponse) return false

        if (zone != other.zone) return false
        if (active != other.active) return false
        if (errorCode != other.errorCode) return false
        if (errorMessage != other.errorMessage) return false

        return true
    }

    override fun hashCode(): Int {
        // The integer zone seeds the hash directly, so no hashCode call is needed for it.
        var result = zone
        result = 31 * result + active
        result = 31 * result + errorCode.hashCode()
        result = 31 * result + errorMessage.hashCode()
        return result
    }

    override fun toString(): String {
        return "GuestPassCodeResponse(zone=$zone, active=$active, errorCode=$errorCode, errorMessage=$errorMessage)"
    }
}
