/*
 * Border color as a string and width as an integer, both optional.
 */
package co.lorbemex.android.modulemanager.common.ui.domain

data class BorderStyle(
    var color: String? = null,
    var width: Int? = null
)
