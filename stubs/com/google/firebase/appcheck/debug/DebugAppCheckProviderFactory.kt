// Stand-in for Firebase App Check's debug provider (not served by a reachable registry): mints
// a random debug token valid for one hour.
package com.google.firebase.appcheck.debug

import com.google.firebase.appcheck.AppCheckProvider
import com.google.firebase.appcheck.AppCheckProviderFactory
import com.google.firebase.appcheck.AppCheckToken
import java.util.UUID

class DebugAppCheckProviderFactory private constructor() : AppCheckProviderFactory {
    override fun create(): AppCheckProvider = AppCheckProvider {
        AppCheckToken("debug-" + UUID.randomUUID().toString(), System.currentTimeMillis() + 3_600_000L)
    }

    companion object {
        private val instance = DebugAppCheckProviderFactory()

        @JvmStatic
        fun getInstance(): DebugAppCheckProviderFactory = instance
    }
}
