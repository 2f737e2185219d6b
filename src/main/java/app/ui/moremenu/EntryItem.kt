/*
 * Holds one non-section row of the more menu: a title, an integer icon and an optional subtitle,
 * compared by value across all three fields.
 */
package app.ui.moremenu

class EntryItem(
    val title: String,
    val icon: Int,
    val subTitle: String? = null
) : MoreMenuItem {

    /**
     * Always false, so MoreMenuAdapter gives this row view type 1 and binds it with
     * EntryViewHolder.
     */
    override fun isSection(): Boolean {
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntryItem) return false

        if (title != other.title) return false
        if (icon != other.icon) return false
        if (subTitle != other.subTitle) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + icon
        // A null subtitle adds 0, which matches equals treating two null subtitles as equal.
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EntryItem(title=$title, icon=$icon, subTitle=$subTitle)"
    }
}
