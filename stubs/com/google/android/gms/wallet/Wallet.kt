// Stand-in for Google Pay (play-services-wallet), which no reachable registry serves: creates the client.
package com.google.android.gms.wallet

import android.app.Activity
import android.content.Context

object Wallet {
    /**
     * Unlike the SDK, this stub ignores the context or activity, and the client keeps only the
     * environment.
     */
    @JvmStatic
    fun getPaymentsClient(context: Context, options: WalletOptions): PaymentsClient = PaymentsClient(options.environment)

    @JvmStatic
    fun getPaymentsClient(activity: Activity, options: WalletOptions): PaymentsClient = PaymentsClient(options.environment)

    class WalletOptions private constructor(val environment: Int) {
        class Builder {
            private var environment = WalletConstants.ENVIRONMENT_PRODUCTION
            fun setEnvironment(environment: Int): Builder = apply { this.environment = environment }
            fun build(): WalletOptions = WalletOptions(environment)
        }
    }
}
