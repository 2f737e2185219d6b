/*
 * Builds the payment-list link; the defaults give paymentMode=-1&acceptedPayments=0 in the query.
 */
package app.deeplink

import android.net.Uri

object PaymentLinks {
    fun paymentList(paymentMode: Int = -1, acceptedPayments: Int = 0): Uri =
        Uri.parse("app://payments.example/list?paymentMode=$paymentMode&acceptedPayments=$acceptedPayments")
}
