/*
 * Exception whose message embeds the given zone number string.
 */
package com.mitavik.android.features.utils.exceptions

class InvalidZoneException(zoneNumber: String) : Exception("Issue with Zone: $zoneNumber!")
