/*
 * Gson model of the access-code validation reply; each field keeps its default when its key is
 * absent.
 */
package com.mitavik.ondemand.legacy.api.dataobjects.accesscode

import com.google.gson.annotations.SerializedName

class ValidateAccessCodeResponse {

  @SerializedName("access_code")
  var accessCode: String? = null

  /**
   * The JSON key "zone" fills this Int; it stays 0 when missing.
   */
  @SerializedName("zone")
  var zoneId = 0

  var active = 0

  @SerializedName("supplier_error_message")
  var supplierErrorMessage: String? = null

  @SerializedName("supplier_error_message_code")
  var supplierErrorMessageCode: String? = null

  @SerializedName("pm_error_message")
  var pmErrorMessage: String? = null
}
