package co.lorbemex.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * Reports an SDK error code to the host: to its UjetErrorListener, else to its (deprecated)
 * UjetErrorCallback; with neither set, the error's message is shown as a toast. The company
 * repository is the one the error happened under (it holds the company's settings).
 */
class ErrorDispatcher(
    private val errorCallback: UjetErrorCallback?,
    private val errorListener: UjetErrorListener?,
    context: Context,
    val companyRepository: CompanyRepository?
) {
    private val context: Context = context.applicationContext

    fun handleError(errorCode: Int) {
        dispatch(errorCode)
    }

    fun dispatch(errorCode: Int) {
        val errorMessage = UjetErrorCode.getErrorString(errorCode)
        Logger2.warning("Error %d: %s", errorCode, errorMessage)
        Handler(Looper.getMainLooper()).post {
            val code = UjetErrorCode.values().firstOrNull { it.errorCode == errorCode }
            when {
                errorListener != null && code != null -> errorListener.onError(code)
                errorCallback != null -> errorCallback.onError(errorCode, errorMessage)
                else -> Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
            }
        }
    }
}
