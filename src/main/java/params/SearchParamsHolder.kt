package params

import android.content.Context

/**
 * The parameters of the user's last zone search, kept for the session so the search screen can
 * restore them; cleared when the user signs out.
 */
object SearchParamsHolder {
    private var params: Map<String, String>? = null

    fun getParams(context: Context): Map<String, String>? = params

    fun clearParams() {
        params = null
    }
}
