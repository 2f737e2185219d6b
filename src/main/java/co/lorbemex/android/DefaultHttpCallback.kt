/*
 * No-op HTTP callback: subclasses can override onResponse only, and failures are always ignored.
 */
package co.lorbemex.android

open class DefaultHttpCallback<T> : ResponseCallback<T> {

    final override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<T>) {
    }

}
