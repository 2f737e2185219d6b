/*
 * Send button visibility, nullable but true by default, plus optional image and text color.
 */
package co.lorbemex.android.modulemanager.common.ui.domain

data class SendButtonStyle(
    var visible: Boolean? = true,
    var image: String? = null,
    var textColor: String? = null
)
