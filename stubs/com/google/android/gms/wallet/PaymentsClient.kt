// Stand-in for Google Pay (play-services-wallet), which no reachable registry serves.
// There is no wallet on this machine: the client answers "not ready to pay", and loading payment data fails
// with CANCELED (nothing paid), unless a test's own call sets `readyToPay` or `nextPaymentData`.
package com.google.android.gms.wallet

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class PaymentsClient internal constructor(val environment: Int) {

    /** Ready only when a test has set [readyToPay]. */
    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> {
        request.toJson()
        return Tasks.forResult(readyToPay)
    }

    /**
     * Fails with CANCELED (the user did not pay) unless a test has set [nextPaymentData]; that result is
     * handed out once.
     */
    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> {
        lastPaymentDataRequest = request
        val data = nextPaymentData
        nextPaymentData = null
        return if (data != null) Tasks.forResult(data)
        else Tasks.forException(ApiException(Status(CommonStatusCodes.CANCELED, "Google Pay is not available")))
    }

    companion object {
        /** Set by a test's own call to make the wallet ready to pay. */
        @JvmStatic
        var readyToPay: Boolean = false

        /** Set by a test's own call to the payment the next loadPaymentData returns. */
        @JvmStatic
        var nextPaymentData: PaymentData? = null

        /** The last request handed to loadPaymentData, for a test to read. */
        @JvmStatic
        var lastPaymentDataRequest: PaymentDataRequest? = null
            private set
    }
}
