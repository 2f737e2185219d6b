/*
 * Receives the two button clicks forwarded by AlertDialogFragment2.
 */
package app.dialog.alert

interface AlertDialogCallbacks {
    fun onPositiveClicked()
    fun onNegativeClicked()
}
