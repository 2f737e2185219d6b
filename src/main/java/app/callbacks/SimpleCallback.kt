/*
 * Reports success without a value, or failure as an error message.
 */
package app.callbacks

interface SimpleCallback {
    fun onError(errorMessage: String)
    fun onSuccess()
}
