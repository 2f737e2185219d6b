package model

import java.text.NumberFormat
import java.util.Currency

/**
 * An amount of money in one currency (the wallet balance of a payment option, a price). Its string form is the amount
 * in its currency for the default locale, e.g. "$2.50", as the purchase button's label shows it.
 */
data class LocationCoordinates(val currency: Currency, val value: Double) {
    override fun toString(): String = NumberFormat.getCurrencyInstance().also { it.currency = currency }.format(value)
}
