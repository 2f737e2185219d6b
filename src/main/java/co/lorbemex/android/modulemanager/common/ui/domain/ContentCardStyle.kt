/*
 * Nullable styling for a content card, with separate TextStyle slots for the title, subtitle and
 * body beside a card-wide font.
 */
package co.lorbemex.android.modulemanager.common.ui.domain

data class ContentCardStyle(
    var backgroundColor: String? = null,
    var cornerRadius: String? = null,
    var font: FontStyle? = null,
    var border: BorderStyle? = null,
    var title: TextStyle? = null,
    var subtitle: TextStyle? = null,
    var body: TextStyle? = null
)
