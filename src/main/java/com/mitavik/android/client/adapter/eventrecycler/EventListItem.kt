/*
 * Adds display fields to a VenueEvent for one event row in a list, with the date split into year,
 * month, weekday and day.
 */
package com.mitavik.android.client.adapter.eventrecycler

import androidx.compose.runtime.internal.StabilityInferred
import io.mitavik.api.shared.models.VenueEvent
import kotlin.jvm.Transient

@StabilityInferred(parameters = 0)
class EventListItem : VenueEvent() {
    /**
     * The backing field is JVM-transient, so Java serialization skips label.
     */
    @Transient var label: String? = null
    var year = 0
    var month: String? = null
    var weekDay: String? = null
    var day: String? = null
    var eventTime: String? = null
    var type: String? = null
}
