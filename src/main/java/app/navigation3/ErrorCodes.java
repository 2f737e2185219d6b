/*
 * Groups string resource ids as static final constants in two sets. The first holds header and
 * body texts for general, unauthorised, SSO and Phxx errors. The second holds the account-creation
 * screen's messages and button labels.
 */
package app.navigation3;

import androidx.annotation.StringRes;

/**
 * Holds the string ids of the SSO/Phxx error maps and the account-creation screen, so other modules
 * can use them without referencing this module's R class.
 */
public final class ErrorCodes {
    /**
     * Header and body for errors with no more specific text.
     */
    @StringRes public static final int defaultHeader = R.string.error_default_header;
    @StringRes public static final int defaultBody = R.string.error_default_body;
    @StringRes public static final int unauthorizedHeader = R.string.error_unauthorized_header;
    @StringRes public static final int unauthorizedBody = R.string.error_unauthorized_body;
    /**
     * SSO 103 and 104 each have a header and a body; 108, 109 and Phxx 400 have only a body
     * constant here.
     */
    @StringRes public static final int sso103Header = R.string.error_sso_103_header;
    @StringRes public static final int sso103Body = R.string.error_sso_103_body;
    @StringRes public static final int sso104Header = R.string.error_sso_104_header;
    @StringRes public static final int sso104Body = R.string.error_sso_104_body;
    @StringRes public static final int sso108Body = R.string.error_sso_108_body;
    @StringRes public static final int sso109Body = R.string.error_sso_109_body;
    @StringRes public static final int phxx400Body = R.string.error_phxx_400_body;

    /**
     * Account-creation texts: a check-email message, the two submit labels, and validation and
     * loading messages.
     */
    @StringRes public static final int CHECK_EMAIL_MESSAGE = R.string.create_account_check_email_message;
    @StringRes public static final int CONTINUE_SUBMIT_TEXT = R.string.create_account_continue;
    @StringRes public static final int MAGIC_LINK_SUBMIT_TEXT = R.string.create_account_send_magic_link;
    @StringRes public static final int INVALID_EMAIL_MESSAGE = R.string.create_account_invalid_email;
    @StringRes public static final int PASSWORD_REQUIREMENTS_MESSAGE = R.string.create_account_password_requirements;
    @StringRes public static final int LOADING_ERROR_MESSAGE = R.string.create_account_loading_error;
    /**
     * The terms text comes from a default resource.
     */
    @StringRes public static final int TERMS_AND_CONDITIONS_TEXT = R.string.terms_and_conditions_default;

    /**
     * Private, so the class is only a holder of constants.
     */
    private ErrorCodes() {
    }
}
