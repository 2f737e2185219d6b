/*
 * Groups a confirm dialog view with an optional communication type and config.
 */
package co.lorbemex.android

internal class SmartActionParams(
    val view: ConfirmDialogView,
    val communicationType: CommunicationType?,
    val config: ContextAction?
)
