/*
 * Exception whose message embeds the integer zone id and the Active Session Screen.
 */
package com.mitavik.android.features.utils.exceptions

class NonExistentZoneForActiveSessionException(zoneId: Int) :
    Exception("Zone could not be found via identifier: $zoneId when attempting to display in Active Session Screen.")
