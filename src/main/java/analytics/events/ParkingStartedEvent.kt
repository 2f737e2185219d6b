/*
 * Analytics event "parking-started" that holds a started parking's details and turns them into a
 * keyed property map when asked. Callers build it only through the companion's create, which
 * passes its arguments straight to the private constructor. getProperties builds a fresh map on
 * each call, always writing the non-null fields and writing the nullable ones only when set.
 * Origin values come from the nested OriginSource type, which supplies its reported string through
 * EventValue.
 */
package analytics.events

/// Parking Started
class ParkingStartedEvent private constructor(
    private val firstParking: Boolean,
    private val parkingId: Long,
    private val parkingLength: Long,
    private val parkingType: String?,
    private val scheduledOffsetBucket: Long?,
    private val areaId: Long,
    private val areaType: String?,
    parkingOrigin: ParkingOrigin?,
    private val parkingPrice: String,
    private val paymentMethod: String?,
    private val origin: OriginSource,
    private val newParkingFlow: Boolean
) : AnalyticsEvent {
    override val name: String
        get() = "parking-started"

    override fun getProperties(): Map<String, EventProperty> {
        // mutableMapOf keeps insertion order, so entries come out in the order written below, and
        // each key is written once, so no entry overwrites another.
        val properties = mutableMapOf<String, EventProperty>()

        // run scopes each local key, so the same name can be reused in every block.
        run {
            val key = "is-first-parking"
            properties[key] = EventProperty.BoolEventProperty(key, firstParking)
        }

        run {
            val key = "parking-id"
            properties[key] = EventProperty.Int64EventProperty(key, parkingId)
        }

        run {
            val key = "parking-length"
            properties[key] = EventProperty.Int64EventProperty(key, parkingLength)
        }

        // Nullable fields are skipped when null, so their key is absent from the map rather than
        // present with no value.
        parkingType?.let { value ->
            val key = "parking-type"
            properties[key] = EventProperty.StringEventProperty(key, value)
        }

        scheduledOffsetBucket?.let { value ->
            val key = "scheduled-offset-bucket"
            properties[key] = EventProperty.Int64EventProperty(key, value)
        }

        run {
            val key = "area-id"
            properties[key] = EventProperty.Int64EventProperty(key, areaId)
        }

        areaType?.let { value ->
            val key = "area-type"
            properties[key] = EventProperty.StringEventProperty(key, value)
        }


        run {
            val key = "parking-price"
            properties[key] = EventProperty.StringEventProperty(key, parkingPrice)
        }

        paymentMethod?.let { value ->
            val key = "payment-method"
            properties[key] = EventProperty.StringEventProperty(key, value)
        }

        run {
            // origin is an OriginSource, which implements EventValue, so it is wrapped as an enum
            // property; for App its value string is "app".
            val key = "origin"
            properties[key] = EventProperty.EnumEventProperty(key, origin)
        }

        run {
            val key = "new-parking-flow"
            properties[key] = EventProperty.BoolEventProperty(key, newParkingFlow)
        }

        return properties
    }

    companion object Factory {
        fun create(
            firstParking: Boolean,
            parkingId: Long,
            parkingLength: Long,
            parkingType: String?,
            scheduledOffsetBucket: Long?,
            areaId: Long,
            areaType: String?,
            parkingOrigin: ParkingOrigin?,
            parkingPrice: String,
            paymentMethod: String?,
            origin: OriginSource,
            newParkingFlow: Boolean
        ): ParkingStartedEvent {
            return ParkingStartedEvent(
                firstParking,
                parkingId,
                parkingLength,
                parkingType,
                scheduledOffsetBucket,
                areaId,
                areaType,
                parkingOrigin,
                parkingPrice,
                paymentMethod,
                origin,
                newParkingFlow
            )
        }
    }

    /**
     * Each case passes its reported string to EventValue.value, while toString returns a separate
     * display name, so App reports "app" but prints as "App".
     */
    sealed class OriginSource(override val value: String) : EventValue {

        data object App : OriginSource("app") {
            override fun toString(): String {
                return "App"
            }
        }
    }

    sealed class ParkingOrigin : EventValue
}
