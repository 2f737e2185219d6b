// Stand-in for Google Pay (play-services-wallet), which no reachable registry serves: the constants the app uses.
package com.google.android.gms.wallet

object WalletConstants {
    const val ENVIRONMENT_PRODUCTION = 1
    const val ENVIRONMENT_TEST = 3
}
