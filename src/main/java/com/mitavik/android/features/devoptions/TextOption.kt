/*
 * Option row holding a title and a subtitle string.
 */
package com.mitavik.android.features.devoptions

class TextOption(
    val title: String,
    val subtitle: String
) : DevOption
