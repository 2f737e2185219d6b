/*
 * Maps email verification error codes to body text resources for the shared ErrorMap lookup; the
 * positive, negative and header maps are empty, so only body text is supplied.
 */
package io.mitavik.emailverification.screen

import strings.ErrorStrings
import io.mitavik.api.utils.ErrorMap

open class EmailVerificationScreenErrorMap : ErrorMap() {
    override val errorButtonPositive: Map<String, Int> get() = emptyMap()
    override val errorButtonNegative: Map<String, Int> get() = emptyMap()
    override val errorHeader: Map<String, Int> get() = emptyMap()

    /**
     * Built anew on each read. EV-999 also matches the code the ViewModel sets itself when a typed
     * code fails the local format check.
     */
    override val errorBody: Map<String, Int> get() =
        mapOf(
            "EV-101" to ErrorStrings.errorEv101,
            "EV-102" to ErrorStrings.errorEv102,
            "EV-103" to ErrorStrings.errorEv103,
            "EV-104" to ErrorStrings.errorEv104,
            "EV-105" to ErrorStrings.errorEv105,
            "EV-106" to ErrorStrings.errorEv106,
            "EV-107" to ErrorStrings.errorEv107,
            "EV-108" to ErrorStrings.errorEv108,
            "EV-999" to ErrorStrings.errorEv999,
            "PM-503" to ErrorStrings.errorPm503
        )

    companion object
}
