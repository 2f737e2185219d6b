// Stand-in for Firebase App Check (com.google.firebase:firebase-appcheck is not served by a
// reachable registry). It keeps the token the installed provider factory minted and mints a new
// one when asked to force a refresh or when the kept one has expired; with no factory installed
// the token task fails, as the real SDK's does.
package com.google.firebase.appcheck

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAppCheck private constructor() {
    private var factory: AppCheckProviderFactory? = null
    private var provider: AppCheckProvider? = null
    private var current: AppCheckToken? = null

    @Synchronized
    fun installAppCheckProviderFactory(factory: AppCheckProviderFactory) {
        this.factory = factory
        this.provider = null
        this.current = null
    }

    @Synchronized
    fun getAppCheckToken(forceRefresh: Boolean): Task<AppCheckToken> {
        val factory = factory
            ?: return Tasks.forException(IllegalStateException("No AppCheckProviderFactory installed"))
        val kept = current
        if (!forceRefresh && kept != null && kept.expireTimeMillis > System.currentTimeMillis()) {
            return Tasks.forResult(kept)
        }
        val provider = provider ?: factory.create().also { provider = it }
        return Tasks.forResult(provider.getToken().also { current = it })
    }

    companion object {
        private val shared by lazy { FirebaseAppCheck() }

        @JvmStatic
        fun getInstance(): FirebaseAppCheck = shared
    }
}
