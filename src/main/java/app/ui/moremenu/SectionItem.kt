package app.ui.moremenu

import androidx.annotation.ColorInt

/** A section header of the More menu, drawn in its own text colour. */
data class SectionItem(val title: String, @ColorInt val color: Int) : MoreMenuItem {
    override fun isSection(): Boolean = true
}
