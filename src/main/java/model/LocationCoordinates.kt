package model

import java.util.Currency

/**
 * An amount of money in one currency (the wallet balance of a payment option, a price).
 */
data class LocationCoordinates(val currency: Currency, val value: Double)
