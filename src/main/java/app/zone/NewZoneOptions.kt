/*
 * Holds a zone's internal code, access code option and two private flags. Callers read the flags
 * only through isPayBySpace and isSpaceValidationFlag. Equality, hashing and toString use all four
 * fields, so two options with the same code but different flags are not equal.
 */
package app.zone

import io.mitavik.repo.ondemand.data.source.remote.api.models.AccessCodeOption

class NewZoneOptions(
    val internalZoneCode: String,
    private val payBySpace: Boolean,
    private val spaceValidationFlag: Boolean,
    val accessCodeOption: AccessCodeOption
) {
    /**
     * The backing fields are private, so these functions are the only way outside code reads the
     * two flags.
     */
    fun isPayBySpace() = payBySpace
    fun isSpaceValidationFlag() = spaceValidationFlag

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewZoneOptions) return false

        if (internalZoneCode != other.internalZoneCode) return false
        if (payBySpace != other.payBySpace) return false
        if (spaceValidationFlag != other.spaceValidationFlag) return false
        if (accessCodeOption != other.accessCodeOption) return false

        return true
    }

    override fun hashCode(): Int {
        var result = internalZoneCode.hashCode()
        // Booleans hash to 1231 or 1237, so a code whose hash is 65 with payBySpace true becomes
        // 65*31+1231 = 3246 here.
        result = 31 * result + payBySpace.hashCode()
        result = 31 * result + spaceValidationFlag.hashCode()
        result = 31 * result + accessCodeOption.hashCode()
        return result
    }

    override fun toString(): String {
        return "NewZoneOptions(internalZoneCode=$internalZoneCode, payBySpace=$payBySpace, spaceValidationFlag=$spaceValidationFlag, " +
                "accessCodeOption=$accessCodeOption)"
    }
}
