/*
 * Sends analytics events to Braze, with each event modelled as a subclass of one sealed class.
 * Each subclass passes its event name to the base constructor and lists its attributes through
 * getAttributes. logEvent builds a BrazeProperties object that starts with an "App Name" entry. It
 * then copies in the attributes, logs a custom event through the Braze singleton and writes a
 * debug line. Events that carry no data extend NoPropertiesBrazeEvent, so they always send only
 * the event key.
 */
package analytics.braze.events

import android.content.Context
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import io.mitavik.analytics.providers.braze.EventName
import io.mitavik.utils.utils.AppNameResolver
import logging.Logger2
import java.util.Date

/**
 * The top level class representing Braze Events.
 */
sealed class BrazeEvent(
    private val eventName: EventName
) {
    /**
     * logEvent calls this three times: to fill properties, to pick the Braze overload and to build
     * the log line. Every implementation shown builds a fresh list from constructor vals, so all
     * three calls see the same attributes in the same order.
     */
    abstract fun getAttributes(): List<PropertyValue<*>>

    /**
     * Only Int, String, Boolean and Date values are copied, each through the matching addProperty
     * overload. Any other value type, and a null value, falls into the else branch and is left out
     * without notice.
     */
    private fun addProperties(properties: BrazeProperties) {
        getAttributes().forEach { property ->
            when (val value = property.value) {
                is Int -> properties.addProperty(property.name, value)
                is String -> properties.addProperty(property.name, value)
                is Boolean -> properties.addProperty(property.name, value)
                is Date -> properties.addProperty(property.name, value)
                else -> Unit
            }
        }
    }

    /**
     * "App Name" is added before the attributes, but properties are sent only when getAttributes
     * is non-empty. So an event such as PaymentMethodTap reaches Braze as its key alone, without
     * the app name.
     */
    fun logEvent(context: Context) {
        val properties = BrazeProperties()
        properties.addProperty("App Name", AppNameResolver.appName(context.packageName))

        addProperties(properties)

        if (getAttributes().isEmpty()) {
            Braze.getInstance(context).logCustomEvent(eventName.key)
        } else {
            Braze.getInstance(context).logCustomEvent(eventName.key, properties)
        }
        // Attributes are joined as "name: value" with the separator " ,". For example, attributes
        // a=1 and b=true become "a: 1 ,b: true". ${eventName} interpolates the EventName's
        // toString, not its key.
        Logger2.d("%s ${eventName}: ${getAttributes().joinToString(" ,") { it.name + ": " + it.value }}", TAG)
    }

    /**
     * A single attribute makes getAttributes non-empty, so this event is sent with properties.
     */
    data class AddVehicle(val isNewUser: PropertyValue.IsNewUserProperty) :
        BrazeEvent(EventName.ADD_VEHICLE) {
        override fun getAttributes(): List<PropertyValue<*>> {
            return listOf(isNewUser)
        }
    }

    /**
     * Attributes are added in the listed order: isNewUser, then paymentType.
     */
    data class AddPaymentMethod(
        val isNewUser: PropertyValue.IsNewUserProperty,
        val paymentType: PropertyValue.PaymentTypeProperty
    ) : BrazeEvent(EventName.ADD_PAYMENT_METHOD) {
        override fun getAttributes(): List<PropertyValue<*>> {
            return listOf(isNewUser, paymentType)
        }
    }

    /**
     * This data object has no attributes, so logEvent uses the key-only logCustomEvent call.
     */
    data object PaymentMethodTap : NoPropertiesBrazeEvent(EventName.PAYMENT_METHOD_TAPPED)

    data object NewUserEmailAdded : NoPropertiesBrazeEvent(EventName.NEW_USER_EMAIL_ADDED)


    data object FindMyCarTapped : NoPropertiesBrazeEvent(EventName.FIND_MY_CAR_TAPPED)

    data object AccountUpgradedScreenViewed : NoPropertiesBrazeEvent(EventName.ACCOUNT_UPGRADED_SCREEN_VIEWED)

    /**
     * The city field is typed as a CityStateProperty. The event sends three attributes: city,
     * state and date.
     */
    data class B2BCustomerAcquisitionTapped(
        val city: PropertyValue.CityStateProperty,
        val state: PropertyValue.StateProperty,
        val date: PropertyValue.DateProperty
    ) : BrazeEvent(EventName.B2B_CUSTOMER_ACQUISITION_TAPPED) {
        override fun getAttributes(): List<PropertyValue<*>> {
            return listOf(city, state, date)
        }
    }

    data class B2BCustomerAcquisitionUpgraded(
        val city: PropertyValue.CityStateProperty,
        val state: PropertyValue.StateProperty,
        val date: PropertyValue.DateProperty
    ) : BrazeEvent(EventName.B2B_CUSTOMER_ACQUISITION_UPGRADED) {
        override fun getAttributes(): List<PropertyValue<*>> {
            return listOf(city, state, date)
        }
    }

    data object ForBusinessTapped : NoPropertiesBrazeEvent(EventName.FOR_BUSINESS_TAPPED)

    data object TalkSalesTapped : NoPropertiesBrazeEvent(EventName.TALK_SALES_TAPPED)

    /**
     * This class is open so the data objects above can extend it. Its empty list routes every
     * subclass through the key-only branch of logEvent.
     */
    open class NoPropertiesBrazeEvent(brazeEventName: EventName): BrazeEvent(brazeEventName) {
        override fun getAttributes(): List<PropertyValue<*>> {
            return emptyList()
        }
    }

    /**
     * Sent under EventName.PARK_MOBILE_PRO with cityState, state and date attributes.
     */
    data class MitaVikPro(
        val cityState: PropertyValue.CityStateProperty,
        val state: PropertyValue.StateProperty,
        val date: PropertyValue.DateProperty
    ) : BrazeEvent(EventName.PARK_MOBILE_PRO) {
        override fun getAttributes(): List<PropertyValue<*>> {
            return listOf(cityState, state, date)
        }
    }

    /**
     * Sends the same three attribute types as MitaVikPro, but under the tap event name.
     */
    data class MitaVikProTap(
        val city: PropertyValue.CityStateProperty,
        val state: PropertyValue.StateProperty,
        val date: PropertyValue.DateProperty
    ) : BrazeEvent(EventName.PARK_MOBILE_PRO_TAP)  {
        override fun getAttributes(): List<PropertyValue<*>> {
            return listOf(city, state, date)
        }
    }

    /**
     * signageCode is carried as a ZoneNumberProperty. The six attributes are added in constructor
     * order.
     */
    data class PurchaseTransientReservation(
        val cityState: PropertyValue.CityStateProperty,
        val state: PropertyValue.StateProperty,
        val supplierID: PropertyValue.SupplierIdProperty,
        val supplierName: PropertyValue.SupplierNameProperty,
        val signageCode: PropertyValue.ZoneNumberProperty,
        val zipCode: PropertyValue.ZipCodeProperty
    ) : BrazeEvent(EventName.PURCHASE_TRANSIENT_RESERVATION) {
        override fun getAttributes(): List<PropertyValue<*>> {
            return listOf(cityState, state, supplierID, supplierName, signageCode, zipCode)
        }
    }

    /**
     * Has the same attribute set and order as PurchaseTransientReservation and differs only in
     * event name.
     */
    data class CancelTransientEvent(
        val cityState: PropertyValue.CityStateProperty,
        val state: PropertyValue.StateProperty,
        val supplierID: PropertyValue.SupplierIdProperty,
        val supplierName: PropertyValue.SupplierNameProperty,
        val signageCode: PropertyValue.ZoneNumberProperty,
        val zipCode: PropertyValue.ZipCodeProperty
    ) : BrazeEvent(EventName.CANCEL_TRANSIENT_RESERVATION) {
        override fun getAttributes(): List<PropertyValue<*>> {
            return listOf(cityState, state, supplierID, supplierName, signageCode, zipCode)
        }
    }

    /**
     * The eventName property here is a PropertyValue. The base class's eventName is private, so
     * the two do not clash, and the base still receives EventName.PURCHASE_EVENT_RESERVATION.
     */
    data class PurchaseEventReservation(
        val venueName: PropertyValue.VenueNameProperty,
        val eventName: PropertyValue.EventNameProperty,
        val cityState: PropertyValue.CityStateProperty,
        val state: PropertyValue.StateProperty
    ) : BrazeEvent(EventName.PURCHASE_EVENT_RESERVATION) {
        override fun getAttributes(): List<PropertyValue<*>> {
            return listOf(venueName, eventName, cityState, state)
        }
    }

    /**
     * Sends the most attributes of any event, eight in total: the four event-reservation fields
     * followed by the four supplier and zone fields.
     */
    data class CancelEventReservation(
        val venueName: PropertyValue.VenueNameProperty,
        val eventName: PropertyValue.EventNameProperty,
        val cityState: PropertyValue.CityStateProperty,
        val state: PropertyValue.StateProperty,
        val supplierID: PropertyValue.SupplierIdProperty,
        val supplierName: PropertyValue.SupplierNameProperty,
        val signageCode: PropertyValue.ZoneNumberProperty,
        val zipCode: PropertyValue.ZipCodeProperty
    ) : BrazeEvent(EventName.CANCEL_EVENT_RESERVATION) {
        override fun getAttributes(): List<PropertyValue<*>> {
            return listOf(venueName, eventName, cityState, state, supplierID, supplierName, signageCode, zipCode)
        }
    }

    /**
     * Has the same six location and supplier attributes as the transient reservation events.
     */
    data class EnterZoneDetailsPage(
        val cityState: PropertyValue.CityStateProperty,
        val state: PropertyValue.StateProperty,
        val supplierID: PropertyValue.SupplierIdProperty,
        val supplierName: PropertyValue.SupplierNameProperty,
        val signageCode: PropertyValue.ZoneNumberProperty,
        val zipCode: PropertyValue.ZipCodeProperty
    ) : BrazeEvent(EventName.ENTER_ZONE_DETAILS_PAGE) {
        override fun getAttributes(): List<PropertyValue<*>> {
            return listOf(cityState, state, supplierID, supplierName, signageCode, zipCode)
        }
    }

    /**
     * Sent under EventName.START_PARKING_SESSION with the same six-attribute layout.
     */
    data class StartParkingSessionSummary(
        val cityState: PropertyValue.CityStateProperty,
        val state: PropertyValue.StateProperty,
        val supplierID: PropertyValue.SupplierIdProperty,
        val supplierName: PropertyValue.SupplierNameProperty,
        val signageCode: PropertyValue.ZoneNumberProperty,
        val zipCode: PropertyValue.ZipCodeProperty
    ) : BrazeEvent(EventName.START_PARKING_SESSION) {
        override fun getAttributes(): List<PropertyValue<*>> {
            return listOf(cityState, state, supplierID, supplierName, signageCode, zipCode)
        }
    }

    companion object {
        /**
         * Passed as the second argument of every Logger2.d call in logEvent.
         */
        private const val TAG = "BrazeEvent"
    }
}
