/*
 * Steps a map view through four availability render states based on how much ground the visible
 * bounds cover. nextRenderStatus measures the corner-to-corner distance of the bounds, converts it
 * to miles, and compares it against getRenderThreshold of the current status to pick the next
 * status. If each result is passed back in as the receiver on the next bounds change, a HAS_
 * status appears once at each crossing of the threshold, and an IS_STILL_ status follows while the
 * view stays on the same side.
 */
package app.map3

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil
import io.mitavik.map.utils.AvailabilityRenderStatus
import io.mitavik.map.utils.AvailabilityRenderStatus.HAS_ENTERED_RENDER_DISTANCE
import io.mitavik.map.utils.AvailabilityRenderStatus.HAS_LEFT_RENDER_DISTANCE
import io.mitavik.map.utils.AvailabilityRenderStatus.IS_STILL_IN_RENDER_DISTANCE
import io.mitavik.map.utils.AvailabilityRenderStatus.IS_STILL_OUT_OF_RENDER_DISTANCE
import io.mitavik.utils.conversions.DistanceUnit
import app.distance.toMiles

/**
 * Every status yields the same 0.75 miles, so entering and leaving use one boundary.
 */
fun AvailabilityRenderStatus.getRenderThreshold(): Float {
    return when (this) {
        HAS_ENTERED_RENDER_DISTANCE,
        IS_STILL_IN_RENDER_DISTANCE,
        IS_STILL_OUT_OF_RENDER_DISTANCE,
        HAS_LEFT_RENDER_DISTANCE,
        -> 0.75f
    }
}

// Moves to the next status depending on whether the visible span exceeds the render threshold.
fun AvailabilityRenderStatus.nextRenderStatus(
    bounds: LatLngBounds,
): AvailabilityRenderStatus {
    // Measures from the southwest corner to the northeast corner, so both the north-south and
    // east-west spans of the bounds count.
    val screenDiagonal = SphericalUtil.computeDistanceBetween(
        bounds.southwest,
        bounds.northeast,
    )

    // The comparison is inclusive, so a diagonal of exactly the threshold counts as within range.
    val isDiagonalWithinRange =
        DistanceUnit.METERS.toMiles(screenDiagonal) <= getRenderThreshold()

    // Within range always leads to HAS_ENTERED or IS_STILL_IN, and out of range to HAS_LEFT or
    // IS_STILL_OUT. The HAS_ value comes only when the previous status sat on the other side; for
    // example, IS_STILL_OUT with a small diagonal gives HAS_ENTERED, and a second small diagonal
    // then gives IS_STILL_IN.
    return when {
        this == HAS_ENTERED_RENDER_DISTANCE &&
            !isDiagonalWithinRange -> HAS_LEFT_RENDER_DISTANCE

        this == HAS_ENTERED_RENDER_DISTANCE &&
            isDiagonalWithinRange -> IS_STILL_IN_RENDER_DISTANCE

        this == HAS_LEFT_RENDER_DISTANCE &&
            !isDiagonalWithinRange -> IS_STILL_OUT_OF_RENDER_DISTANCE

        this == HAS_LEFT_RENDER_DISTANCE &&
            isDiagonalWithinRange -> HAS_ENTERED_RENDER_DISTANCE

        this == IS_STILL_IN_RENDER_DISTANCE &&
            !isDiagonalWithinRange -> HAS_LEFT_RENDER_DISTANCE

        this == IS_STILL_IN_RENDER_DISTANCE &&
            isDiagonalWithinRange -> IS_STILL_IN_RENDER_DISTANCE

        this == IS_STILL_OUT_OF_RENDER_DISTANCE &&
            !isDiagonalWithinRange -> IS_STILL_OUT_OF_RENDER_DISTANCE

        this == IS_STILL_OUT_OF_RENDER_DISTANCE &&
            isDiagonalWithinRange -> HAS_ENTERED_RENDER_DISTANCE

        else -> HAS_LEFT_RENDER_DISTANCE
    }
}
