/*
 * Listener exposing three argument-free actions: continuing, showing restrictions and opening
 * gated parking.
 */
package app.callbacks

interface ConfirmationListener {
    fun continueConfirmation()
    fun showRestrictions()
    fun openGatedParking()
}
