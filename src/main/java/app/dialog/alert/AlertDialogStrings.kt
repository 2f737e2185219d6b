/*
 * Texts for AlertDialogFragment2; a null negativeString hides its second button.
 */
package app.dialog.alert

data class AlertDialogStrings(
    val titleString: String,
    val messageString: String,
    val positiveString: String,
    val negativeString: String?,
    val isHorizontal: Boolean
)
