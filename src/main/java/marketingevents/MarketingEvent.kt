package marketingevents

import analytics.core.PropertiedTrackingEvent
import android.content.Context
import app.analytics.AnalyticsHub
import app.location.LocationDetails

/** A named property of a [MarketingEvent]; a null value is sent as null. */
sealed class EventProperty(val key: String, val value: String?) {
    class Location(value: String?) : EventProperty("location", value)
    class State(value: String?) : EventProperty("state", value)
    class Country(value: String?) : EventProperty("country", value)
    class SupplierId(value: String?) : EventProperty("supplier_id", value)
    class SupplierName(value: String?) : EventProperty("supplier_name", value)
    class ZoneNumber(value: String?) : EventProperty("zone_number", value)
    class EndTime(value: String?) : EventProperty("end_time", value)
    class ParkingActionId(value: String?) : EventProperty("parking_action_id", value)
}

/** Marketing events of the zone screens, sent to the analytics hub's marketing sinks. */
sealed class MarketingEvent(override val eventId: String, vararg properties: EventProperty) : PropertiedTrackingEvent {
    override val eventName: String get() = eventId
    override val eventProperties: Map<String, Any?> = properties.associate { it.key to it.value }

    fun log(context: Context) = AnalyticsHub.logMarketing(this)

    /** A zone's detail screen was shown. */
    class ZoneViewed(vararg properties: EventProperty) : MarketingEvent("zone_viewed", *properties)

    /** A gated garage ticket was taken over. */
    class TicketTakeover(vararg properties: EventProperty) : MarketingEvent("ticket_takeover", *properties)

    companion object
}

/** Logs a [MarketingEvent.TicketTakeover] for the zone and the device's city and state. */
fun MarketingEvent.Companion.logTicketTakeover(
    context: Context,
    supplierId: String,
    supplierName: String,
    zoneNumber: String,
    cityState: LocationDetails?,
    endTime: String,
    parkingActionId: String,
) = MarketingEvent.TicketTakeover(
    EventProperty.Location(cityState?.toString()),
    EventProperty.State(cityState?.stateName),
    EventProperty.Country(cityState?.countryName),
    EventProperty.SupplierId(supplierId),
    EventProperty.SupplierName(supplierName),
    EventProperty.ZoneNumber(zoneNumber),
    EventProperty.EndTime(endTime),
    EventProperty.ParkingActionId(parkingActionId),
).log(context)
