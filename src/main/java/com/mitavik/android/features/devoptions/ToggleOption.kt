/*
 * Option row with a title, a checked state and a callback taking a Boolean.
 */
package com.mitavik.android.features.devoptions

class ToggleOption(
    val title: String,
    val onToggle: (Boolean) -> Unit,
    val isChecked: Boolean
) : DevOption
