/*
 * Carries only an optional FontStyle, null by default, as TimeStampStyle also does.
 */
package co.lorbemex.android.modulemanager.common.ui.domain

data class TextStyle(
    var font: FontStyle? = null
)
