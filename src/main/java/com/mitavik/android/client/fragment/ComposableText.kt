/*
 * Renders a title in the Material h6 typography using the Compose colour carried by a PmColor
 * entry.
 */
package com.mitavik.android.client.fragment

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/** Text styles of the debug viewers. */
object ComposableText {
    @Composable
    fun Title(text: String, color: PmColor) {
        Text(text = text, color = color.value, style = MaterialTheme.typography.h6)
    }
}
