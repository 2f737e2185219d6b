/*
 * Option row with a title and an optional click action; null means none.
 */
package com.mitavik.android.features.devoptions

class ButtonOption(
    val title: String,
    val onClick: (() -> Unit)? = null
    ) : DevOption
