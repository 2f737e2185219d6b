/*
 * Option row pairing a title with an integer value.
 */
package com.mitavik.android.features.devoptions

class NumberOption(
    val title: String,
    val number: Int
) : DevOption
