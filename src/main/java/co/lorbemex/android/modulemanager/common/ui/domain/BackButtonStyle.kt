/*
 * Back button settings; visible defaults to true, image to null.
 */
package co.lorbemex.android.modulemanager.common.ui.domain

data class BackButtonStyle(
    var visible: Boolean? = true,
    var image: String? = null
)
