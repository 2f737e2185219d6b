/*
 * Shows one entry of the design-screen list. bindScreen maps a DesignScreens constant to an icon
 * drawable and a fixed English title on the inflated ImageTextBinding row. The holder keeps no
 * state of its own, so each bind fully overwrites a recycled row.
 */
package confirmation.ui.composables

import androidx.recyclerview.widget.RecyclerView

import app.databinding.ImageTextBinding

import design.resources.DrawableResources

import io.mitavik.ui.graph.display.DesignScreens

internal class DesignScreenViewHolder(private val binding: ImageTextBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindScreen(designScreen: DesignScreens) {
        // MESSAGES and COMPOSE_MESSAGES share the messages icon, and BUTTON and COMPOSE_BUTTON
        // share the button icon, so only the title tells those pairs apart.
        when (designScreen) {
            DesignScreens.MESSAGES -> {
                binding.iconView.setImageResource(DrawableResources.iconMessages)
                binding.titleView.text = "Messages"
            }
            DesignScreens.COMPOSE_MESSAGES -> {
                binding.iconView.setImageResource(DrawableResources.iconMessages)
                binding.titleView.text = "Compose Messages"
            }
            DesignScreens.COLORS -> {
                binding.iconView.setImageResource(DrawableResources.iconColorPalette)
                binding.titleView.text = "Color Palette"
            }
            DesignScreens.BUTTON -> {
                binding.iconView.setImageResource(DrawableResources.iconButton)
                binding.titleView.text = "Buttons"
            }
            DesignScreens.COMPOSE_BUTTON -> {
                binding.iconView.setImageResource(DrawableResources.iconButton)
                binding.titleView.text = "Compose Buttons"
            }
            DesignScreens.CONFIRMATION -> {
                binding.iconView.setImageResource(DrawableResources.iconConfirmation)
                binding.titleView.text = "Confirmation View"
            }
        }
    }
}
