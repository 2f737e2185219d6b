/*
 * Holds a zone's option fields as received and converts them into a ZoneOptions2. The zone code
 * and both flags pass through unchanged, and the free-text access code option becomes an
 * AccessCodeOption value.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

import app.zone.ZoneOptions2

data class ZoneOptionsWT(
        var internalZoneCode: String = "",
        val payBySpace: Boolean = false,
        var spaceValidationFlag: Boolean = false,
        var accessCodeOption: String? = null,
) {
        fun generateZoneOptions() =
                ZoneOptions2(
                        internalZoneCode,
                        payBySpace,
                        spaceValidationFlag,
                        accessCodeOption.let {
                                // Missing or unrecognised values fall back to NOT_ACCEPTED
                                try {
                                        // The value is uppercased before lookup, so matching
                                        // ignores case; for example "not_accepted" resolves to
                                        // NOT_ACCEPTED.
                                        AccessCodeOption.valueOf(it?.uppercase() ?: "")
                                } catch (ignored: IllegalArgumentException) {
                                        AccessCodeOption.NOT_ACCEPTED
                                }
                        }
                )
}
