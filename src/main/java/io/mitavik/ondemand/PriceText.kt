package io.mitavik.ondemand

import java.text.NumberFormat
import model.LocationCoordinates

/** The amount in its currency for the default locale, e.g. "$2.50". */
val LocationCoordinates.formatted: String
    get() = NumberFormat.getCurrencyInstance().also { it.currency = currency }.format(value)
