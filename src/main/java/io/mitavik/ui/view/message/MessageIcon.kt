package io.mitavik.ui.view.message

import resources.DefaultStyles

/**
 * An icon that holds the drawable ID, its size and its content description.
 */
data class MessageIcon(
    val imageId: Int,
    val iconSize: Int = DefaultStyles.DEFAULT,
    val contentDescription: Int
) {

    /**
     * The text reads "Icon" as the class name and shows the resource IDs as raw integers.
     */
    override fun toString(): String =
        "Icon(imageId=$imageId, iconSize=$iconSize, contentDescription=$contentDescription)"
}
