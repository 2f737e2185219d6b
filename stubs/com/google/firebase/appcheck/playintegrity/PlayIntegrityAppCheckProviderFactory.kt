// Stand-in for Firebase App Check's Play Integrity provider (not served by a reachable registry).
// There is no Play Integrity service here: it mints a random token valid for one hour.
package com.google.firebase.appcheck.playintegrity

import com.google.firebase.appcheck.AppCheckProvider
import com.google.firebase.appcheck.AppCheckProviderFactory
import com.google.firebase.appcheck.AppCheckToken
import java.util.UUID

class PlayIntegrityAppCheckProviderFactory private constructor() : AppCheckProviderFactory {
    override fun create(): AppCheckProvider = AppCheckProvider {
        AppCheckToken("integrity-" + UUID.randomUUID().toString(), System.currentTimeMillis() + 3_600_000L)
    }

    companion object {
        private val instance = PlayIntegrityAppCheckProviderFactory()

        @JvmStatic
        fun getInstance(): PlayIntegrityAppCheckProviderFactory = instance
    }
}
