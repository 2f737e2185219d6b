// Stand-in for Firebase App Check (com.google.firebase:firebase-appcheck is not served by a
// reachable registry): a factory of the provider that attests this app.
package com.google.firebase.appcheck

fun interface AppCheckProviderFactory {
    fun create(): AppCheckProvider
}

/** Mints App Check tokens. */
fun interface AppCheckProvider {
    fun getToken(): AppCheckToken
}
