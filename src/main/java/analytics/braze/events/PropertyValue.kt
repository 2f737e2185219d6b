/*
 * Pairs each Braze event attribute with its fixed display name, so events are built from typed
 * values rather than raw strings. Every subclass replaces a null input with a default at
 * construction. Most strings become "Empty String Entered", a null Boolean becomes false, and a
 * null Date becomes the current time.
 */
package analytics.braze.events

import java.util.Calendar
import java.util.Date

sealed class PropertyValue<T>(val name: String, val value: T) {
    /**
     * Only null is replaced. ActiveSessionIdProperty("") keeps "", while
     * ActiveSessionIdProperty(null) holds "Empty String Entered"; the same holds for every String
     * subclass below.
     */
    class ActiveSessionIdProperty(value: String?) :
        PropertyValue<String?>("Active Session ID", value ?: "Empty String Entered")

    class CityStateProperty(value: String?) :
        PropertyValue<String?>("City, State", value ?: "Empty String Entered")

    /**
     * The fallback time is read when the property is constructed, not when the event is sent.
     */
    class DateProperty(date: Date?) : PropertyValue<Date>("Date", date ?: Calendar.getInstance().time)

    class EventNameProperty(value: String?) :
        PropertyValue<String?>("Event Name", value ?: "Empty String Entered")

    /**
     * Declared as Boolean? but never holds null, because the default is applied before the
     * superclass stores it.
     */
    class IsNewUserProperty(isNewUser: Boolean?) :
        PropertyValue<Boolean?>("Is New User", isNewUser ?: false)

    class MasterSessionIdProperty(value: String?) :
        PropertyValue<String?>("Master Session ID", value ?: "Empty String Entered")

    class PaymentTypeProperty(value: String?) :
        PropertyValue<String?>("Payment Type", value ?: "Empty String Entered")

    class SessionEndTimeProperty(value: String?) :
        PropertyValue<String?>("Session End Time", value ?: "Empty String Entered")

    class StateProperty(value: String?) :
        PropertyValue<String?>("State", value ?: "Empty String Entered")

    class SupplierIdProperty(value: String?) :
        PropertyValue<String?>("Supplier ID", value ?: "Empty String Entered")

    class SupplierNameProperty(value: String?) :
        PropertyValue<String?>("Supplier Name", value ?: "Empty String Entered")

    class VenueNameProperty(value: String?) :
        PropertyValue<String?>("Venue Name", value ?: "Empty String Entered")

    class ZipCodeProperty(value: String?) :
        PropertyValue<String?>("Zip Code", value ?: "Empty String Entered")

    class ZoneLocationNameProperty(value: String?) :
        PropertyValue<String?>("Zone Location Name", value ?: "Empty String Entered")

    class ZoneNumberProperty(value: String?) :
        PropertyValue<String?>("Zone Number", value ?: "Empty String Entered")
}
