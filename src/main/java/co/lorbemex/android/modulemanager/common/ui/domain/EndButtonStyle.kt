/*
 * Holds an end button's visibility, nullable but true by default, and an optional FontStyle.
 */
package co.lorbemex.android.modulemanager.common.ui.domain

data class EndButtonStyle(
    var visible: Boolean? = true,
    var font: FontStyle? = null
)
