/*
 * Wraps a parking price as a BigDecimal, keeping exact decimal values.
 */
package io.mitavik.api.reservation.wire.reservation

import java.math.BigDecimal

data class ParkingPrice(val parkingPrice: BigDecimal)
