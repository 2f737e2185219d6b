/*
 * Exposes a single drawable resource id as a constant.
 */
package io.mitavik.forgotpassword;

import androidx.annotation.DrawableRes;

public final class ForgotPasswordResourceIds {
    @DrawableRes
    public static final int iconResId = R.drawable.ic_email;
}
