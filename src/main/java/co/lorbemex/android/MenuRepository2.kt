/*
 * Loads menus through the API client and wraps them in a MenuRoot with a direct-access flag read
 * from a response header. The other repository methods do nothing, and getMenuIndex returns 0 for
 * any language.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.clean.entity.menu.MenuRoot
import java.lang.ref.WeakReference
import java.net.HttpURLConnection

/**
 * Provide menu related functionality.
 */
class MenuRepository2(apiManager: UjetApiClient) : MenuRepository {
    private val api: UjetApiClient

    init {
        api = apiManager
    }

    override fun getMenuIndex(language: String?): Int {
        return 0
    }

    override fun onStateChanged(state: Int, message: String?) {

    }

    override fun loadMenu(language: String, directAccessKey: String?, callback: ResultCallback2<MenuRoot>) {
        api.getMenu(language, directAccessKey, MenuFetchCallback(callback))
    }

    override fun onMenuEvent(eventName: String?) {

    }

    override fun onMenuReady(language: String, menu: MenuRoot, directAccessKey: String?) {

    }

    private class MenuFetchCallback(private val callback: ResultCallback2<MenuRoot>) : ResponseCallback<Array<@JvmWildcard Menu>> {
        override fun onFailure(httpRequest: HttpRequest2, e: Throwable) {
            callback.onFailure()
        }

        override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<Array<@JvmWildcard Menu>>) {
            val status = response.statusCode
            // Only 200 counts as success, and any other status reaches the caller as a bare
            // onFailure, the same as a transport failure.
            if (status == HttpURLConnection.HTTP_OK) {
                val menus = response.body
                // Missing headers act as an empty map, so the flag is then false.
                val headers = response.headers ?: ResponseHeaders()
                val directAccessValues = headers.headers["Ujet-Direct-Access"]
                val directAccess = directAccessValues?.get(0)
                // Only the first header value counts: "true" or "TRUE" gives true, while "1",
                // "yes" or no header gives false.
                val menuRoot = MenuRoot(menus, directAccess != null && java.lang.Boolean.parseBoolean(directAccess))
                callback.onSuccess(menuRoot)
            } else {
                callback.onFailure()
            }
        }
    }

    companion object {
        /**
         * Static weak reference, so holding it does not keep a repository alive.
         */
        @JvmField
        var instanceRef: WeakReference<MenuRepository2>? = null
    }
}
