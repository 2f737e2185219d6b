/*
 * Extension functions keep two optional strings in SharedPreferences under fixed keys. Passing
 * null to a setter removes the key, so the matching getter returns null again. Every write uses
 * apply, which commits asynchronously.
 */
package app.ixrelix

import android.content.SharedPreferences

fun SharedPreferences.getIxreLixState(): String? {
    return this.getString("ixreLixState", null)
}

fun SharedPreferences.getIxreLixToken(): String? {
    return this.getString("ixreLixToken", null)
}

fun SharedPreferences.setIxreLixState(ixreLixState: String?) {
    if (ixreLixState == null) {
        this.edit().remove("ixreLixState").apply()
    } else {
        this.edit().putString("ixreLixState", ixreLixState).apply()
    }
}

fun SharedPreferences.setIxreLixToken(ixreLixToken: String?) {
    if (ixreLixToken == null) {
        edit().remove("ixreLixToken").apply()
    } else {
        edit().putString("ixreLixToken", ixreLixToken).apply()
    }
}
