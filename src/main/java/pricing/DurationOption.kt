package pricing

import model.LocationCoordinates

/**
 * One priced line of a stay: the rate policy, its price and the paid minutes it covers.
 */
data class DurationOption(val policyId: Int, val price: LocationCoordinates, val minutes: Int)
