/*
 * Gathers the on-demand screens' string resource ids as properties of OnDemandStrings, and the
 * duration plurals in OnDemandPlurals. R is not imported, so it resolves to this package's R. The
 * properties are plain Int vals, not const, so callers read them through the object, which Kotlin
 * initialises on first access.
 */
package io.mitavik.ondemand

/** String resources of the on-demand zone, creation and confirmation screens. */
object OnDemandStrings {
    /**
     * Dialog texts come as title and message pairs, each half with its own id: already parked,
     * beyond max, parking not allowed, payment not accepted and stop active session.
     */
    val alreadyParkedMessage = R.string.ondemand_already_parked_message
    val alreadyParkedTitle = R.string.ondemand_already_parked_title
    val amenitiesTitle = R.string.ondemand_amenities_title
    /**
     * Payment method names. Each card brand here has a matching icon in OnDemandDrawables, such as
     * americanExpress with amexIcon. otherPaymentMethod and unknownPaymentMethod are separate
     * labels.
     */
    val americanExpress = R.string.ondemand_american_express
    val beyondMaxMessage = R.string.ondemand_beyond_max_message
    val beyondMaxTitle = R.string.ondemand_beyond_max_title
    val cancelLabel = R.string.ondemand_cancel_label
    val confirmAmano = R.string.ondemand_confirm_amano
    val confirmEval = R.string.ondemand_confirm_eval
    val confirmLabel = R.string.ondemand_confirm_label
    val confirmStartDuration = R.string.ondemand_confirm_start_duration
    val confirmStartStop = R.string.ondemand_confirm_start_stop
    /**
     * Short unit labels exist only for days, minutes and seconds. The short hour form is the
     * plural hours_short below, so its text varies with the count.
     */
    val days_short = R.string.ondemand_days_short
    val discountLabel = R.string.ondemand_discount_label
    val discover = R.string.ondemand_discover
    val dismissLabel = R.string.ondemand_dismiss_label
    val durationCardTitle = R.string.ondemand_duration_card_title
    val durationLabel = R.string.ondemand_duration_label
    val durationTitle = R.string.ondemand_duration_title
    val editDurationDescription = R.string.ondemand_edit_duration_description
    val editPaymentMethod = R.string.ondemand_edit_payment_method
    val emptyErrorMessage = R.string.ondemand_empty_error_message
    val feeLabel = R.string.ondemand_fee_label
    val freeParkingBody = R.string.ondemand_free_parking_body
    val freeParkingConfirm = R.string.ondemand_free_parking_confirm
    val freeParkingSubtitle = R.string.ondemand_free_parking_subtitle
    val gatedMessage = R.string.ondemand_gated_message
    val gatedMessageAmano = R.string.ondemand_gated_message_amano
    val gatedTitle = R.string.ondemand_gated_title
    val genericErrorTitle = R.string.ondemand_generic_error_title
    val gpsOffButton = R.string.ondemand_gps_off_button
    val gpsOffMessage = R.string.ondemand_gps_off_message
    val headline = R.string.ondemand_headline
    val invoice = R.string.ondemand_invoice
    val jcb = R.string.ondemand_jcb
    val locationDetailsTitle = R.string.ondemand_location_details_title
    val locationPermissionsMessage = R.string.ondemand_location_permissions_message
    val locationTitle = R.string.ondemand_location_title
    val masterCard = R.string.ondemand_master_card
    val max_parking_time = R.string.ondemand_max_parking_time
    val minutes_short = R.string.ondemand_minutes_short
    val navigateUpButtonText = R.string.ondemand_navigate_up_button_text
    val otherPaymentMethod = R.string.ondemand_other_payment_method
    val parkingCostLabel = R.string.ondemand_parking_cost_label
    val parkingNotAllowedMessage = R.string.ondemand_parking_not_allowed_message
    val parkingNotAllowedTitle = R.string.ondemand_parking_not_allowed_title
    val paymentButton = R.string.ondemand_payment_button
    val paymentButtonLabel = R.string.ondemand_payment_button_label
    /**
     * Prefix and suffix entries are separate ids: these, restrictionsPrefix and the special_rate
     * ones. Any text that joins them to a value is put together by the caller, not formatted from
     * a single string.
     */
    val paymentErrorPrefix = R.string.ondemand_payment_error_prefix
    val paymentErrorSuffix = R.string.ondemand_payment_error_suffix
    val paymentErrorTitle = R.string.ondemand_payment_error_title
    val paymentMethodTitle = R.string.ondemand_payment_method_title
    val paymentNotAcceptedMessage = R.string.ondemand_payment_not_accepted_message
    val paymentNotAcceptedTitle = R.string.ondemand_payment_not_accepted_title
    val permissionsButton = R.string.ondemand_permissions_button
    val positiveLabel = R.string.ondemand_positive_label
    val priceBreakdownMessage = R.string.ondemand_price_breakdown_message
    val priceDetailsTitle = R.string.ondemand_price_details_title
    val priceLabel = R.string.ondemand_price_label
    val restrictionsPrefix = R.string.ondemand_restrictions_prefix
    val restrictionsTitle = R.string.ondemand_restrictions_title
    val seconds_short = R.string.ondemand_seconds_short
    val signageZonesTitle = R.string.ondemand_signage_zones_title
    val spaceLabel = R.string.ondemand_space_label
    val special_rate_message_duration_prefix = R.string.ondemand_special_rate_message_duration_prefix
    val special_rate_message_end_time_prefix = R.string.ondemand_special_rate_message_end_time_prefix
    val special_rate_message_title = R.string.ondemand_special_rate_message_title
    val stopActiveSessionMessage = R.string.ondemand_stop_active_session_message
    val stopActiveSessionTitle = R.string.ondemand_stop_active_session_title
    val stopTimeLabel = R.string.ondemand_stop_time_label
    val subtitle = R.string.ondemand_subtitle
    val subtotalLabel = R.string.ondemand_subtotal_label
    val toggleDescription = R.string.ondemand_toggle_description
    val transactionErrorTitle = R.string.ondemand_transaction_error_title
    val unknownPaymentMethod = R.string.ondemand_unknown_payment_method
    val vehicleDetailsLabel = R.string.ondemand_vehicle_details_label
    val vehicleNotAllowedTitle = R.string.ondemand_vehicle_not_allowed_title
    val visa = R.string.ondemand_visa
    val voucher = R.string.ondemand_voucher
    val wrongLocationButton = R.string.ondemand_wrong_location_button
    val wrongLocationTitle = R.string.ondemand_wrong_location_title
    val zoneErrorTitle = R.string.ondemand_zone_error_title
    val zoneLabel = R.string.ondemand_zone_label
}

/** Plural resources of the on-demand durations, each taking the count as its argument ("%d hours"). */
object OnDemandPlurals {
    /**
     * Read these with getQuantityString, passing the count both as the quantity that picks the
     * plural form and again as the format argument. For example, hours with 1 gives the singular
     * form and with 3 the plural form in English.
     */
    val days = R.plurals.ondemand_days
    val hours = R.plurals.ondemand_hours
    val hours_short = R.plurals.ondemand_hours_short
    val minutes = R.plurals.ondemand_minutes
    val seconds = R.plurals.ondemand_seconds
}
