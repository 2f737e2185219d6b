/*
 * Starts a Google Pay payment sheet from an Activity and turns its activity result into an
 * APIResult. startPayment asks the injected PaymentLoader for a payment-data Task and has
 * AutoResolveHelper show it on the held activity. The activity later passes the result code and
 * intent to handleActivityResult. That method maps the success, cancel and error codes to payment
 * data or to an Error whose code starts with GPAY-.
 */
package io.mitavik.repo.payments.util

import android.app.Activity
import android.content.Intent

import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.payments.PaymentResources
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import io.mitavik.utils.loading.Error

import java.lang.ref.WeakReference

import com.google.android.gms.wallet.AutoResolveHelper

class PaymentLauncher(private val paymentLoader: PaymentLoader, activity: Activity?) : PaymentHandler {
    /**
     * Held weakly so the launcher does not keep a finished activity alive; every use must allow
     * for get() returning null.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    override fun startPayment(cost: String?, currencyCode: String?, acceptedPaymentTypes: Set<String>) {
        // With no live activity the call does nothing. A null cost defaults to 0.01 and a null
        // currency to USD.
        activityRef.get()?.let { activityOnly ->
            AutoResolveHelper.resolveTask(
                getPaymentLoader().loadPaymentData2(
                    cost ?: "0.01",
                    currencyCode ?: "USD",
                    acceptedPaymentTypes.toList()
                ),
                activityOnly,
                991
            )
        }
    }

    override fun handleActivityResult(resultCode: Int, intent: Intent?): APIResult<DigitalPayPaymentInfo> {
        return when (resultCode) {
            Activity.RESULT_OK -> {
                if (intent != null) {
                    val digitalPayPaymentInfo = GPayUtils.parseIntent(intent)
                    APIResult(success = digitalPayPaymentInfo)
                } else {
                    APIResult(error = Repo.DefaultAPIError)
                }
            }

            Activity.RESULT_CANCELED -> {
                // The message comes from resources through the activity and is empty text if the
                // activity is already gone; the code is always GPAY-499.
                val message = activityRef.get()?.getString(PaymentResources.canceledMessage) ?: ""
                APIResult(
                    error = Error(
                        code = "GPAY-499",
                        message = message
                    )
                )
            }

            // error result carrying a status in the intent
            1 -> {
                if (intent != null) {
                    // The status code and message are turned into text even when absent: a status
                    // code of 10 gives GPAY-10, while a null status gives GPAY-null with the
                    // message text null.
                    val status = AutoResolveHelper.getStatusFromIntent(intent)
                    APIResult(
                        error = Error(
                            code = "GPAY-" + status?.statusCode.toString(),
                            message = status?.statusMessage.toString()
                        )
                    )
                } else {
                    APIResult(error = Repo.DefaultAPIError)
                }
            }
            else -> {
                // Any other result code becomes the default API error, as does a success or error
                // result that arrives without an intent.
                APIResult(error = Repo.DefaultAPIError)
            }
        }
    }

    fun getPaymentLoader() = paymentLoader
}
