package co.lorbemex.android

import java.util.Locale

/**
 * The deflection an email channel is offered under, as the number the menu sends
 * (EmailChannel.deflection_type; 0 means none): 1 over capacity, 2 after hours.
 */
internal object DeflectionTypes {
    @JvmStatic
    fun nameOf(type: Int): String = when (type) {
        1 -> "OVER_CAPACITY"
        2 -> "AFTER_HOURS"
        else -> throw IllegalArgumentException("Unknown deflection type $type")
    }

    /** The key the deflection is reported under, e.g. "over_capacity". */
    @JvmStatic
    fun getDisplayKey(type: Int): String = nameOf(type).lowercase(Locale.ROOT)
}
