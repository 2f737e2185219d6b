/*
 * Reports parking purchases to two analytics services. Each tracking function first builds a typed
 * Braze event from PropertyValue wrappers and logs it. It then logs a Branch PURCHASE event
 * carrying a BranchUniversalObject whose custom metadata tags the parking action type and, when a
 * price is given, the gross revenue. The three purchase kinds differ in which Braze event they
 * build and in how an empty price is handled. toBrazeProperties turns a plain map into Braze
 * properties for the logger that sends custom events.
 */
package analytics.braze.events

import io.branch.referral.util.BranchEvent
import android.content.Context
import app.location.LocationDetails
import com.braze.models.outgoing.BrazeProperties
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.ContentMetadata
import io.mitavik.utils.extensions.isNotNullOrEmpty
import java.util.Date

fun BrazeEvent.Companion.trackEvent(
    context: Context,
    totalCost: String,
    lotName: String,
    eventName: String,
    cityState: LocationDetails
) {

    // Nulls become empty strings only for the combined "City, State" text. The separate state
    // property below reads the raw nullable stateName, so a missing state there becomes the
    // PropertyValue placeholder instead.
    val city = cityState.cityName ?: ""
    val state = cityState.stateName ?: ""

    val venueNameProperty = PropertyValue.VenueNameProperty(lotName)
    val eventNameProperty = PropertyValue.EventNameProperty(eventName)
    val cityStateProperty =
        PropertyValue.CityStateProperty(LocationDetails(city, state).toString())
    val stateProperty = PropertyValue.StateProperty(cityState.stateName)

    val brazeEvent = BrazeEvent.PurchaseEventReservation(
        venueNameProperty,
        eventNameProperty,
        cityStateProperty,
        stateProperty
    )
    // The Braze event is logged before the Branch event, whichever price branch follows.
    brazeEvent.logEvent(context)
    if (totalCost.isEmpty()) {
        val metadata =
            ContentMetadata().addCustomMetadata("ParkingActionType", "Event")
        BranchUniversalObject().setContentMetadata(metadata)
            .let { buo ->
                BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
                    .addContentItems(buo)
                    .logEvent(context)
            }
    } else {
        // Revenue is sent twice: as GrossRevenue metadata text and as numeric event revenue. For
        // example, "12.50" gives metadata "12.50" and revenue 12.5.
        val metadata =
            ContentMetadata().addCustomMetadata("GrossRevenue", totalCost)
                .addCustomMetadata("ParkingActionType", "Event")
        BranchUniversalObject().setContentMetadata(metadata)
            .let { buo ->
                BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
                    .setRevenue(totalCost.toDouble())
                    .addContentItems(buo)
                    .logEvent(context)
            }
    }
}

/**
 *  fire onDemand purchase event with metadata for branch
 */
fun BrazeEvent.Companion.trackOnDemandPurchase(
    context: Context,
    supplierID: String,
    supplierName: String,
    signageCode: String,
    cityState: LocationDetails?,
    totalPrice: String,
    serviceFee: String
) {

    // cityState is nullable here. Calling toString on a null reference yields the text "null" for
    // the combined property, while the state and zip properties fall back to the placeholder
    // through the safe calls.
    val brazeEvent = BrazeEvent.StartParkingSessionSummary(
        PropertyValue.CityStateProperty(cityState.toString()),
        PropertyValue.StateProperty(cityState?.stateName),
        PropertyValue.SupplierIdProperty(supplierID),
        PropertyValue.SupplierNameProperty(supplierName),
        PropertyValue.ZoneNumberProperty(signageCode),
        PropertyValue.ZipCodeProperty(cityState?.countryName)
    )
    brazeEvent.logEvent(context)
    // Fee and revenue metadata are added only when totalPrice passes isNotNullOrEmpty. Otherwise
    // only the action type is sent.
    val metadata = if (totalPrice.isNotNullOrEmpty()) {
        ContentMetadata()
            .addCustomMetadata("GrossRevenue", totalPrice)
            .addCustomMetadata("TransactionFee", serviceFee)
            .addCustomMetadata("ParkingActionType", "OnDemand")
    } else {
        ContentMetadata()
            .addCustomMetadata("ParkingActionType", "OnDemand")
    }
    val buo = BranchUniversalObject().setContentMetadata(metadata)
    val purchaseEvent = BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
    if (totalPrice.isNotNullOrEmpty()) {
        purchaseEvent.setRevenue(totalPrice.toDouble())
    }
    purchaseEvent.addContentItems(buo).logEvent(context)
}


/**
 * Tracking transient purchase event with metadata for branch
 */
fun BrazeEvent.Companion.trackTransientPurchase(
    context: Context,
    supplierID: String,
    supplierName: String,
    signageCode: String,
    cityState: LocationDetails,
    totalPrice: String
) {

    // Passes city, state and country into a fresh LocationDetails, whereas trackEvent passes only
    // city and state.
    val transientEvent = BrazeEvent.PurchaseTransientReservation(
        PropertyValue.CityStateProperty(
            LocationDetails(
                cityState.cityName,
                cityState.stateName,
                cityState.countryName
            ).toString()
        ),
        PropertyValue.StateProperty(cityState.stateName),
        PropertyValue.SupplierIdProperty(supplierID),
        PropertyValue.SupplierNameProperty(supplierName),
        PropertyValue.ZoneNumberProperty(signageCode),
        PropertyValue.ZipCodeProperty(cityState.countryName)
    )
    transientEvent.logEvent(context)
    val metadata = ContentMetadata()
        .addCustomMetadata("GrossRevenue", totalPrice)
        .addCustomMetadata("ParkingActionType", "Transient")
    val buo = BranchUniversalObject().setContentMetadata(metadata)
    BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
        .setRevenue(totalPrice.toDouble())
        .addContentItems(buo)
        .logEvent(context)
}

/**
 * Copies only Boolean, Date, Int and String values. Nulls and every other type, such as Long,
 * Double or nested maps, are skipped without error. Example: mapOf("paid" to true, "count" to 3L)
 * yields properties holding only "paid".
 */
fun Map<String, Any?>.toBrazeProperties(): BrazeProperties {
    val props = BrazeProperties()
    entries.forEach { entry ->
        when (val value = entry.value) {
            is Boolean -> props.addProperty(entry.key, value)
            is Date -> props.addProperty(entry.key, value)
            is Int -> props.addProperty(entry.key, value)
            is String -> props.addProperty(entry.key, value)
            else -> { }
        }
    }
    return props
}
