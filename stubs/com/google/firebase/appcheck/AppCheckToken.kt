// Stand-in for Firebase App Check's token (not served by a reachable registry).
package com.google.firebase.appcheck

class AppCheckToken(val token: String, val expireTimeMillis: Long)
