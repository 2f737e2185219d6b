// Stand-in for Google Pay (play-services-wallet), which no reachable registry serves: holds the request JSON.
package com.google.android.gms.wallet

import org.json.JSONObject

class PaymentDataRequest private constructor(private val json: String) {
    fun toJson(): String = json

    companion object {
        /** Parses the request as the real class does; malformed JSON throws. */
        @JvmStatic
        fun fromJson(json: String): PaymentDataRequest = PaymentDataRequest(JSONObject(json).toString())
    }
}
