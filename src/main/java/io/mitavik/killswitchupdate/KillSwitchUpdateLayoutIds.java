/*
 * Holds two layout-annotated constants; the second is given as a literal integer instead of an R
 * reference.
 */
package io.mitavik.killswitchupdate;

import androidx.annotation.LayoutRes;

public final class KillSwitchUpdateLayoutIds {
    @LayoutRes
    public static final int updateLayoutResId = R.layout.activity_kill_switch_update;

    @LayoutRes
    public static final int updateButtonResId = 2131493054;
}
