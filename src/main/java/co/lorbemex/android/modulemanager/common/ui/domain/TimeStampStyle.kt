/*
 * Same shape as TextStyle, but a separate data class, so the two never compare equal.
 */
package co.lorbemex.android.modulemanager.common.ui.domain

data class TimeStampStyle(
    var font: FontStyle? = null
)
