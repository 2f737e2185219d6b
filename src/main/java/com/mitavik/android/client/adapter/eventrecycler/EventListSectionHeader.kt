/*
 * A VenueEvent subclass used as a list section header, holding a title and a numeric year.
 */
package com.mitavik.android.client.adapter.eventrecycler

import androidx.compose.runtime.internal.StabilityInferred
import io.mitavik.api.shared.models.VenueEvent

@StabilityInferred(parameters = 0)
class EventListSectionHeader : VenueEvent() {
    var title: String? = null
    var year = 0
}
