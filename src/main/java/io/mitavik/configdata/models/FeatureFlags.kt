/*
 * Binds each named feature switch to the literal string key it is known by, one constant per key,
 * exposed through the key property that FeatureFlag requires. The enum holds no values or logic.
 * Code elsewhere refers to the constant, and whatever reads key gets the text given here. Kotlin
 * does not check enum arguments for uniqueness, so a new entry's key has to be checked against
 * every existing one by hand.
 */
package io.mitavik.configdata.models

import configfields.FeatureFlag

/**
 * Each key is fixed at declaration. Renaming a constant leaves its key unchanged. Editing the
 * string changes what key returns, while every reference to the constant still compiles.
 */
enum class FeatureFlags(override val key: String) : FeatureFlag {
    /**
     * Both testing entries carry TRUE or FALSE only in their names and keys; the enum itself
     * stores no value for either.
     */
    TESTING_FLAG_TRUE("feature_testing_flag_true"),
    TESTING_FLAG_FALSE("feature_testing_flag_false"),
    DATADOG_ENABLED("feature_datadog_enabled"),
    DATADOG_LOGGING_ENABLED("flag_datadog_logging_enabled"),
    DATADOG_RUM_ENABLED("flag_datadog_rum_enabled"),
    DATADOG_CRASH_ENABLED("flag_datadog_crash_enabled"),
    /**
     * The constant name says REMOTE_NETWORK_LOGGING while the key sits with the other datadog
     * keys, so trace this entry by its key text, not its name.
     */
    REMOTE_NETWORK_LOGGING_FLAG("flag_datadog_network_logging_enabled"),
    FORCE_APP_UPDATE_ENABLED("feature_force_app_update_enabled"),
    /**
     * This key has neither the feature_ nor the flag_ prefix that most keys use; keys are copied
     * literally, never built from a prefix.
     */
    KILL_SWITCH_ENABLED("kill_switch_enabled"),
    MAINTENANCE_UPDATE_ENABLED("feature_maintenance_update_enabled"),
    RESERVATIONS_ENABLED("feature_reservations_enabled"),
    BMW_CONNECT_ENABLED("feature_bmw_connect_enabled"),
    GROUP_SESSIONS_BANNER_ENABLED("feature_group_sessions_banner_enabled"),
    AVAILABILITY_INRIX_ENABLED("feature_availability_inrix_enabled"),
    ON_DEMAND_FILTERING_ENABLED("feature_on_demand_filtering_enabled"),
    ON_DEMAND_FILTERING_LOADING_ZONES_ENABLED("feature_on_demand_filtering_loading_zones_enabled"),
    AVAILABILITY_ENABLED("feature_availability_enabled"),
    GOOGLE_PAY_ENABLED("feature_google_pay_enabled"),
    GOOGLE_SIGN_IN_ENABLED("flag_google_sign_in_enabled"),
    QR_CODE_SEARCH_ENABLED("feature_qr_code_search_enabled"),
    GOOGLE_PAY_QA_KEYS_ENABLED("flag_google_pay_qa_keys_enabled"),
    REMOTE_EXTENSION_NOTIFICATION_WITH_BRAZE("feature_remote_extension_notification_with_braze_enabled"),
    /**
     * The key names http11 while the constant says LEGACY_HTTP; only the key string is exposed
     * through key.
     */
    FORCE_LEGACY_HTTP("flag_force_http11_enabled"),
    SHOW_NATIVE_REVIEW_PROMPT("flag_show_native_review_prompt"),
    EXPERIMENTAL_API("feature_experimental_apis_enabled"),
    EXPERIMENTAL_FEATURE_CHANNEL("feature_experimental_channel_enabled"),
    NEW_USER_EMAIL_VERIFICATION_ENABLED(
        "feature_new_user_email_verification_enabled"
    ),
    EMAIL_VERIFICATION_SKIP_ENABLED("feature_email_verification_skip_enabled"),
    AUTO_PASTE_VERIFICATION_CODE_ENABLED("feature_auto_paste_verification_code_enabled"),
    CVV_FIELD_ENABLED("feature_cvv_field_enabled"),
    OTHER_COUNTRY_ZIP_CODE_ENABLED("feature_other_country_zip_code_enabled"),
    EXISTING_USER_EMAIL_VERIFICATION_ENABLED(
        "feature_existing_user_email_verification_enabled"
    ),
    /**
     * Name and key differ in form here (SETTING versus settings), as they also do for
     * SHOW_USER_CONFIRM_EMAIL_DIALOG and FLAG_DAYS_HOURS_MINUTES_DURATION_SELECTION_ENABLED, so a
     * key cannot be derived from its constant name.
     */
    SETTING_TAB_BADGE_ENABLED("feature_settings_tab_badge_enabled"),
    NEW_ONDEMAND_ENABLED("feature_new_ondemand_enabled"),
    ANALYTICS_USER_PASTE_LPN_ENABLED("flag_analytics_user_paste_lpn_enabled"),
    ANALYTICS_USER_INPUT_LPN_ENABLED("flag_analytics_user_input_lpn_enabled"),
    NEW_RESERVATIONS_SEARCH_ENABLED("feature_new_reservations_search_enabled"),
    FORCE_NEW_RESERVATIONS_SEARCH_ENABLED("flag_force_new_reservations_search_enabled"),
    UPDATE_MIXPANEL_ID_ON_TOKEN_REFRESH("flag_update_mixpanel_id_on_token_refresh_enabled"),
    SET_STATUS_BAR_COLOR_VIA_SPLASHSCREEN("flag_set_status_bar_color_via_splashscreen_enabled"),
    FLAG_DAYS_HOURS_MINUTES_DURATION_SELECTION_ENABLED("flag_days_hour_minutes_duration_selection_enabled"),
    NEW_ONDEMAND_UNAUTHENTICATED_ENABLED("feature_new_ondemand_unauthenticated_enabled"),
    ADD_VEHICLE_CONFIRM_DIALOG_TARGETED("feature_add_vehicle_confirm_dialog_targeted_enabled"),
    ADD_VEHICLE_CONFIRM_DIALOG_EVERYONE("feature_add_vehicle_confirm_dialog_everyone_enabled"),
    SPECIAL_RATE_BANNER("feature_special_rate_banner_enabled"),
    SHOW_PARK_WHEN_PROMPT("feature_park_when_prompt_enabled"),
    EXTRA_BRAZE_NOTIFICATION_CHANNELS("flag_extra_braze_notification_channels_enabled"),
    SHOW_USER_CONFIRM_EMAIL_DIALOG("flag_show_confirmation_email_dialog_enabled"),
    OPEN_VERIFY_EMAIL_AFTER_SUCCESSFUL_CHANGE("flag_open_verify_email_after_successful_change_enabled"),
    GOOGLE_BARCODE_SCANNER_ENABLED("feature_google_barcode_scanner_enabled"),
    GOOGLE_WALLET_RESERVATIONS_V1_ENABLED("feature_google_wallet_reservations_v1_enabled"),
    SHOW_NOTIFICATIONS_PERMISSIONS_PROMPT_ENABLED("flag_show_notifications_permissions_prompt_enabled"),
    SHOW_BACK_BUTTON_EMAIL_VERIFICATION("flag_show_back_button_email_verification_enabled"),
    ORDER_ZONES_BY_DISTANCE_ENABLED("feature_order_zones_by_distance_enabled"),
    AUTO_SELECT_ZONE_WITHIN_1O_MILES_ENABLED("feature_auto_select_zone_within_10_miles_enabled"),
    REMOVE_PASSWORD_CRITERIA("flag_remove_password_criteria_enabled"),
    USER_DISTANCE_WARNINGS_ENABLED("feature_user_distance_warnings_enabled"),
    SHOW_DISTANCE_MODAL_ENABLED("flag_show_distance_modal_enabled"),
    SHOW_DISTANCE_WARN_MESSAGE_ENABLED("flag_show_distance_warn_message_distance_enabled"),
    SHOW_DISTANCE_WARN_MESSAGE_NO_LOCATION_INFO_ENABLED("flag_show_distance_warn_message_no_location_info_enabled"),
    RESERVATIONS_GEOFENCE_ENABLED("feature_reservations_geofence_enabled"),
    /**
     * This key, like those of SHOW_NATIVE_REVIEW_PROMPT and RESERVATIONS_MAIN_MENU_ITEM, lacks the
     * _enabled ending that most keys share.
     */
    API_CALL_FOR_STOP_SESSION_EVENT("feature_api_call_for_stop_session_event"),
    UPDATE_PASSWORD_ENABLED("feature_update_password_enabled"),
    UPDATE_PHONE_NUMBER_ENABLED("feature_update_phone_number_enabled"),
    RESERVATIONS_V2_URL_ENABLED("feature_reservation_v2_url_enabled"),
    RESERVATION_LOCATION_SCREEN_LOCATION_ENABLED("feature_reservation_locations_logic_enabled"),
    SHOW_MERGED_ACCOUNTS_PROMPT("feature_merged_accounts_prompt_enabled"),
    IN_APP_ACCOUNT_DELETE("feature_in_app_account_delete_enabled"),
    B2B_PARKING_INFO("feature_b2b_enabled"),
    /**
     * The pre_feature_ prefix appears here and on PERSISTENT_NOTIFICATIONS_ENABLED only; it is
     * part of the literal key, not a marker the enum interprets.
     */
    UNLINK_LOGIN_METHODS("pre_feature_unlink_login_methods_enabled"),
    NEW_SECURITY_POLICY_ERRORS("feature_new_security_policy_errors_enabled"),
    NATIVE_ATTESTATION("feature_native_attestation_enabled"),

    /**
     * The ATTEST_ entries, with NATIVE_ATTESTATION above and NATIVE_ATTESTATION_FORCE_REFRESH
     * below, share attestation wording in their keys, but each is an independent constant and
     * nothing here ties one to another.
     */
    ATTEST_LOGIN("feature_attest_login_enabled"),
    ATTEST_REGISTER("feature_attest_register_enabled"),
    ATTEST_RESET_PASSWORD_CREDS("feature_attest_reset_password_creds_enabled"),
    ATTEST_RESET_PASSWORDLESS("feature_attest_reset_passwordless_enabled"),
    ATTEST_UNAUTH_ZONE_SIGNAGE_DETAILS("feature_attest_unauth_zone_signage_details_enabled"),
    ATTEST_UNAUTH_ZONE_DETAILS("feature_attest_unauth_zone_details_enabled"),
    ATTEST_UNAUTH_ZONE_PRICE("feature_attest_unauth_zone_price_enabled"),
    NATIVE_ATTESTATION_FORCE_REFRESH("feature_native_attestation_forcing_refresh_enabled"),
    MAGIC_LINK_ENABLED("feature_magic_link_enabled"),
    B2B_ACQUISITION_ENABLED("feature_b2b_acquisition_enabled"),
    PARKING_LOCATION_ENABLED("feature_parking_location_enabled"),
    B2B_UPGRADE_MOP_REDIRECT_ENABLED("feature_b2b_upgrade_mop_redirect_enabled"),
    PERSISTENT_NOTIFICATIONS_ENABLED("pre_feature_persistent_notifications_enabled"),
    RESERVATIONS_MAIN_MENU_ITEM("feature_reservations_main_menu_item"),
    RESERVATIONS_WEB_REDIRECT("feature_reservations_web_redirect_enabled"),
    /**
     * The semicolon closes the entry list; new entries go above it, and any property or function
     * added to the enum goes after it.
     */
    ;
}
