/*
 * Mutable holder for four nullable zone strings, all starting as null.
 */
package com.mitavik.android.client.models

class SimpleZone {
    var internalZoneCode: String? = null
    var location: String? = null
    var nickName: String? = null
    var signageCode: String? = null
}
