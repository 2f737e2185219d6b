/*
 * Maps AA, PM, SSO and PHXX error codes to header and body string resources, with empty button
 * maps. Header and body are looked up in separate maps, so a code can have one without the other.
 */
package errors

import app.navigation3.ErrorCodes
import io.mitavik.api.utils.ErrorMap

class SsoErrorMap : ErrorMap() {

    /**
     * Several codes share the default or unauthorized header, and PHXX-400 has no header entry
     * here.
     */
    override val errorHeader: Map<String, Int>
        get() = mapOf(
            "AA-401" to ErrorCodes.unauthorizedHeader,
            "PM-401" to ErrorCodes.unauthorizedHeader,
            "SSO-101" to ErrorCodes.defaultHeader,
            "SSO-102" to ErrorCodes.unauthorizedHeader,
            "SSO-103" to ErrorCodes.sso103Header,
            "SSO-104" to ErrorCodes.sso104Header,
            "SSO-105" to ErrorCodes.defaultHeader,
            "SSO-106" to ErrorCodes.defaultHeader,
            "SSO-108" to ErrorCodes.defaultHeader,
            "SSO-109" to ErrorCodes.defaultHeader,
            "SSO-111" to ErrorCodes.defaultHeader
        )

    /**
     * Unlike the headers, SSO-108 and SSO-109 get their own bodies, and PHXX-400 appears only in
     * this map.
     */
    override val errorBody: Map<String, Int>
        get() = mapOf(
            "AA-401" to ErrorCodes.unauthorizedBody,
            "PM-401" to ErrorCodes.unauthorizedBody,
            "SSO-101" to ErrorCodes.defaultBody,
            "SSO-102" to ErrorCodes.unauthorizedBody,
            "SSO-103" to ErrorCodes.sso103Body,
            "SSO-104" to ErrorCodes.sso104Body,
            "SSO-105" to ErrorCodes.defaultBody,
            "SSO-106" to ErrorCodes.defaultBody,
            "SSO-108" to ErrorCodes.sso108Body,
            "SSO-109" to ErrorCodes.sso109Body,
            "PHXX-400" to ErrorCodes.phxx400Body,
            "SSO-111" to ErrorCodes.defaultBody
        )
    /**
     * No code has button text in this map.
     */
    override val errorButtonPositive: Map<String, Int>
        get() = emptyMap()

    override val errorButtonNegative: Map<String, Int>
        get() = emptyMap()

    companion object {

    }
}
