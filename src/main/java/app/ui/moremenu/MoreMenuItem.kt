package app.ui.moremenu

/** A row of the More menu: a section header or an entry. */
interface MoreMenuItem {
    fun isSection(): Boolean
}
