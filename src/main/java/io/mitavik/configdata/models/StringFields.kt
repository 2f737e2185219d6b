/*
 * Binds each named text setting, such as URLs, messages, identifiers and version strings, to its
 * string key through the key property that ConfigStringField requires. Like the other config
 * enums, it holds only keys, so values and any parsing of them belong to whoever resolves the key.
 */
package io.mitavik.configdata.models

import configfields.ConfigStringField

enum class StringFields(override val key: String) : ConfigStringField {
    /**
     * Despite FLAG in its name, this is a string field, typed through ConfigStringField rather
     * than FeatureFlag.
     */
    ENUM_TEST_FLAG("enum_test_flag"),
    URL_BASE_API("url_base"),
    URL_BASE_BMW_API("url_base_bmw"),
    URL_PRIVACY_POLICY("url_privacy_policy"),
    URL_TERMS_AND_CONDITIONS("url_terms_and_conditions"),
    URL_ZEN_DESK_HELP("url_zen_desk_help"),
    URL_METER_UP_HELP("url_meter_up_help"),
    URL_MKE_PERMIT("url_mke_permit"),
    KEY_BASE_API("key_base_api"),
    APP_DEEPLINK_NAME("app_deep_link_name"),
    FORGOT_PASSWORD_DEVICE_TOKEN("forgot_password_device_token"),
    /**
     * This key differs from feature_merged_accounts_prompt_enabled, the key of
     * FeatureFlags.SHOW_MERGED_ACCOUNTS_PROMPT, so the two entries are looked up under separate
     * keys.
     */
    SHOULD_SHOW_MERGED_ACCOUNTS_PROMPT("should_show_merged_accounts_prompt"),
    APP_CLIENT_ID("app_client_id"),
    KILL_SWITCH_TITLE("kill_switch_title"),
    KILL_SWITCH_MESSAGE("kill_switch_message"),
    TERMS_AND_CONDITIONS("terms_and_conditions_message"),
    /**
     * The three version entries are plain strings here; any comparison between them is left to the
     * caller.
     */
    VERSION_RECOMMENDED("version_recommended"),
    VERSION_MINIMUM("version_minimum"),
    VERSION_LAST_RECOMMENDED("version_last_recommended"),
    DATADOG_CLIENT_TOKEN("key_datadog_client"),
    DATADOG_APP_ID("key_datadog_app_id"),
    GOOGLE_AUTH_SERVER_CLIENT_ID("key_google_auth_server_client_id"),
    MITAVIK_AUTH_SERVER_GOOGLE_CLIENT_ID("key_mitavik_auth_server_google_client_id"),
    GOOGLE_PAY_QA_KEYS("key_google_pay_qa_keys"),
    URL_AUTH_API("url_auth_api"),
    GOOGLE_TIMEZONE_API_KEY("key_google_timezone"),
    MIXPANEL_TOKEN("key_mixpanel"),
    MIXPANEL_1APP_TOKEN("key_mixpanel_1app"),
    GEO_RESERVATIONS_TARGET_MARKET("geo_reservations_target_market"),
    RESERVATIONS_SEARCH_NO_RESULTS_TITLE("reservation_search_no_results_title"),
    CHAT_FEATURE("chat_feature"),
    GOOGLE_WALLET_PASS_CLASS_ID("google_wallet_pass_class_id"),
    RESERVATIONS_SEARCH_MULTI_MARKET("multiple_markets_reservations"),
    /**
     * IN_APP_ACCOUNT_DELETE and B2B_PARKING_INFO reuse FeatureFlags constant names but have URL
     * keys of their own. A file importing entries from both enums must qualify them; for example,
     * StringFields.B2B_PARKING_INFO.key yields url_b2b, while FeatureFlags.B2B_PARKING_INFO.key
     * yields feature_b2b_enabled.
     */
    IN_APP_ACCOUNT_DELETE("url_cancel_account"),
    B2B_PARKING_INFO("url_b2b"),
    ATTESTATION_ERROR_MESSAGE("attestation_error_message"),
    PASSWORD_EXPIRED_ERROR_TEXT("password_expired_error_string"),
    PASSWORD_SECURITY_POLICY_MESSAGE("security_policy_error_message"),
    SIGNUP_INPUT_HINT_STRING("signup_header_string"),
    SIGNUP_FOOTER_TEXT_STRING("signup_footer_string"),
    LOGIN_INPUT_HINT_STRING("login_header_string"),
    LOGIN_FOOTER_TEXT_STRING("login_footer_string"),
    B2B_CONFIRMATION_VIEW_TEXT("b2b_confirmation_view_text"),
    B2B_UPGRADE_ACCOUNT_VIEW_TEXT("b2b_upgrade_account_view_text"),
    B2B_EXISTING_BUSINESS_ACCOUNT_VIEW_TEXT("b2b_existing_business_account_view_text"),
}
