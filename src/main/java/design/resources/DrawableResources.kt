package design.resources

import com.mitavik.android.client.R

/** Row icons of the design overview screen (confirmation.ui.composables.DesignScreenViewHolder). */
object DrawableResources {
    val iconMessages = R.drawable.icon_messages
    val iconColorPalette = R.drawable.icon_color_palette
    val iconButton = R.drawable.icon_button
    val iconConfirmation = R.drawable.icon_confirmation
}
