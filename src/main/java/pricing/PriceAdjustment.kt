package pricing

import model.LocationCoordinates

/**
 * The discount taken off a price and the promo codes that gave it.
 */
data class PriceAdjustment(val price: LocationCoordinates, val promoCodes: Set<String>)
