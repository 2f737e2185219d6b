/*
 * Gathers four view id constants for a title, subtitle, button and main layout, for use through
 * one class.
 */
package io.mitavik.forgotpassword;

import androidx.annotation.IdRes;

public final class ForgotPasswordLayoutIds {
    @IdRes
    public static final int titleResId = R.id.title;

    @IdRes
    public static final int subtitleResId = R.id.subtitle;

    @IdRes
    public static final int buttonResId = R.id.button;

    @IdRes
    public static final int mainLayoutId = R.id.layout_main;
}
