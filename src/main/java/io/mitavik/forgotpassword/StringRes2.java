package io.mitavik.forgotpassword;

import androidx.annotation.StringRes;

/**
 * Holds the string ids of the email verification error bodies (SSO-102, PM-404, EV-103, EV-109,
 * EV-111, SSO-104), so other modules can use them without referencing this module's R class.
 */
public final class StringRes2 {
    @StringRes public static final int sso102Body = R.string.error_sso_102_body;
    @StringRes public static final int pm404Body = R.string.error_pm_404_body;
    @StringRes public static final int ev103Body = R.string.error_ev_103_body;
    @StringRes public static final int ev109Body = R.string.error_ev_109_body;
    @StringRes public static final int ev111Body = R.string.error_ev_111_body;
    @StringRes public static final int sso104Body = R.string.error_sso_104_email_body;

    private StringRes2() {
    }
}
