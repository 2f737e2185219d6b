/*
 * Pairs an image resource ID with a nullable content description that defaults to empty.
 */
package io.mitavik.ui.components

data class ImageResourceHolder(
    val imageResource: Int,
    val contentDescription: String? = ""
)
