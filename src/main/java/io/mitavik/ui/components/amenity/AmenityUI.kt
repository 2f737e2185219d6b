package io.mitavik.ui.components.amenity

import com.mitavik.android.client.R

/**
 * Zone amenities by their backend code (the names valueOf is given), with label and icon; the
 * labels are the ones the legacy amenity list shows for the same codes.
 */
enum class AmenityUI(val nameId: Int, val imageId: Int) {
    CHARGE(R.string.common_electric_charging, R.drawable.ondemand_icon_placeholder),
    COVERED(R.string.common_covered, R.drawable.ondemand_icon_placeholder),
    LIGHT(R.string.amenity_flag_light, R.drawable.ondemand_icon_placeholder),
    OFFSTREET(R.string.amenity_flag_lot, R.drawable.ondemand_icon_placeholder),
    ONSTREET(R.string.amenity_flag_street, R.drawable.ondemand_icon_placeholder),
    DISABLED(R.string.amenity_badge_disabled, R.drawable.ondemand_icon_placeholder),
    MOTORCYCLE(R.string.common_motorcycle, R.drawable.ondemand_icon_placeholder),
    LOADING(R.string.amenity_flag_loading_zone, R.drawable.ondemand_icon_placeholder),
    OVERSIZE(R.string.amenity_flag_oversize, R.drawable.ondemand_icon_placeholder),
    RESIDENTIAL(R.string.amenity_flag_residential, R.drawable.ondemand_icon_placeholder),
    PUDO(R.string.amenity_flag_pudo, R.drawable.ondemand_icon_placeholder),
    FOOD(R.string.amenity_flag_food_nearby, R.drawable.ondemand_icon_placeholder),
    BIKEHUB(R.string.amenity_flag_bike_hub, R.drawable.ondemand_icon_placeholder),
    SCOOTERHUB(R.string.amenity_flag_scoot_hub, R.drawable.ondemand_icon_placeholder),
    TNC(R.string.amenity_flag_tnc, R.drawable.ondemand_icon_placeholder),
}
