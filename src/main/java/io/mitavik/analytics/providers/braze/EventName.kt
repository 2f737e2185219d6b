/*
 * Lists the custom event names sent to Braze, each constant carrying the exact string logged as
 * its key. Only key reaches Braze, so renaming a constant changes nothing sent, while editing a
 * key string changes the event name.
 */
package io.mitavik.analytics.providers.braze

/**
 * Braze custom event names; [key] is the name the event is logged under.
 */
enum class EventName(val key: String) {
    ACCOUNT_UPGRADED_SCREEN_VIEWED("Account Upgraded Screen Viewed"),
    ADD_PAYMENT_METHOD("Add Payment Method"),
    ADD_VEHICLE("Add Vehicle"),
    B2B_CUSTOMER_ACQUISITION_TAPPED("B2B Customer Acquisition Tapped"),
    B2B_CUSTOMER_ACQUISITION_UPGRADED("B2B Customer Acquisition Upgraded"),
    CANCEL_EVENT_RESERVATION("Cancel Event Reservation"),
    CANCEL_TRANSIENT_RESERVATION("Cancel Transient Reservation"),
    ENTER_ZONE_DETAILS_PAGE("Enter Zone Details Page"),
    FIND_MY_CAR_TAPPED("Find My Car Tapped"),
    FOR_BUSINESS_TAPPED("For Business Tapped"),
    NEW_USER_EMAIL_ADDED("New User Email Added"),
    /**
     * The two Park Mobile Pro entries are separate events that differ only by the Tap suffix.
     */
    PARK_MOBILE_PRO("Park Mobile Pro"),
    PARK_MOBILE_PRO_TAP("Park Mobile Pro Tap"),
    PAYMENT_METHOD_TAPPED("Payment Method Tapped"),
    PURCHASE_EVENT_RESERVATION("Purchase Event Reservation"),
    PURCHASE_TRANSIENT_RESERVATION("Purchase Transient Reservation"),
    START_PARKING_SESSION("Start Parking Session"),
    TALK_SALES_TAPPED("Talk Sales Tapped");
}
