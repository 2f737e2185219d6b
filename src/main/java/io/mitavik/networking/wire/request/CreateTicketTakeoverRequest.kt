/*
 * Body for creating a takeover, holding the zone code, ticket text, user token and BarcodeType.
 */
package io.mitavik.networking.wire.request

import io.mitavik.networking.shared.BarcodeType

data class CreateTicketTakeoverRequest(
  val internalZoneCode: String,
  val ticket: String,
  val userToken: String,
  val cardType: BarcodeType
)
