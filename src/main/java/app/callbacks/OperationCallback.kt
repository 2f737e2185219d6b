/*
 * Reports success, or an error given either as an Int or as a String message.
 */
package app.callbacks

interface OperationCallback {
    fun onError(error: Int)
    fun onError(errorMessage: String)
    fun onSuccess()
}
