/*
 * Per-zone flags and string settings, each defaulting to false or an empty string.
 */
package com.mitavik.ondemand.legacy.api

import java.io.Serializable

class ZoneOptions : Serializable {
    var payBySpace = false
    var ratesBySpace = false
    var spaceValidationFlag = false
    var spaceValidator = ""
    var accessCodeOption = ""
    var internalZoneCode = ""
    var zoneDurationType = ""
}
