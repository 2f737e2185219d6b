/*
 * Holds one color-annotated constant given as a literal integer.
 */
package io.mitavik.killswitchupdate;

import androidx.annotation.ColorRes;

public final class KillSwitchUpdateResourceIds {
    @ColorRes
    public static final int updateIconResId = 2131099746;
}
