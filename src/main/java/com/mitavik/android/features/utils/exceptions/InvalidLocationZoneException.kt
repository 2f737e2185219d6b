/*
 * Exception whose message embeds the given location zone number.
 */
package com.mitavik.android.features.utils.exceptions

class InvalidLocationZoneException(zoneNumber: String) : Exception("Issue with Location Zone: $zoneNumber!")
