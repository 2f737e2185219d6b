package io.mitavik.analytics.constants

/**
 * How the user came to a zone: the select-method value of the zone analytics events.
 */
enum class ZoneSelectMethod(val value: String) {
    PIN("pin"),
    AUTO_SELECT_SEARCH("auto_select_search"),
    AUTO_SELECT_DISTANCE("auto_select_distance"),
    MULTI_ZONE_DIALOG("multi_zone_dialog"),
    FAVORITE_RECENT_LIST("favorite_recent_list"),
    DEEPLINK("deeplink"),
    QR_SCAN("qr_scan"),
}
