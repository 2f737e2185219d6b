/*
 * Runs PayPal setup inside a WebView and notices completion by watching the WebView's outgoing
 * requests for the setup response's return URL. The setup response from sharedModel supplies the
 * start URL, the return URL and the token. When a request matches, the token goes to
 * sharedModel.addPaypal and an add-payment analytics event is logged. The result comes back
 * through sharedModel.response: null shows a failure toast, otherwise paymentMode decides between
 * selecting PayPal and moving on, or just popping back.
 */
package com.mitavik.android.client.fragment.payments

import analytics.braze.events.BrazeEvent
import analytics.braze.events.PropertyValue
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.analytics.events.PaymentsCompleteAddPaypalMethodEvent
import com.mitavik.android.client.databinding.WebProgressBinding
import app.ui2.navigateToDirectionsSafely
import app.ui2.popBackStack2
import com.mitavik.android.client.MainNavDirections
import com.mitavik.android.client.R
import io.mitavik.repo.payments.util.BillingMethodQueries
import java.util.Locale

class PayPalWebViewFragment : BasePaymentFragment() {

    /**
     * Set in onCreateView and read later from the observers and from the WebViewClient callbacks.
     */
    lateinit var binding: WebProgressBinding
    private val addPaymentCreditArgs: PayPalWebViewFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WebProgressBinding.inflate(inflater)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emission configures the WebView again and loads the URL again; a null response or a
        // null url leaves the WebView unloaded.
        sharedModel.getPayPalUrl().observe(viewLifecycleOwner) { payPalSetupCredentialResponse ->
            binding.webView.apply {
                settings.javaScriptEnabled = true
                // LOAD_NO_CACHE makes every load go to the network rather than reuse a cached copy
                // of a setup page.
                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                settings.builtInZoomControls = true

                payPalSetupCredentialResponse?.url?.let { url ->
                    loadUrl(url)
                    // Intercept the request to the return URL
                    val paymentWebViewClient = object : WebViewClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            super.onPageFinished(view, url)
                            binding.progressBar.visibility = View.GONE
                        }

                        // WebView calls this for every resource request, including subresources,
                        // and not only for top-level navigations.
                        override fun shouldInterceptRequest(
                            view: WebView?,
                            request: WebResourceRequest?
                        ): WebResourceResponse? {
                            if (request != null) {
                                // Both sides are lowercased, so the match ignores case, and
                                // contains() also accepts a request that carries extra query
                                // parameters after the return URL.
                                val requestUrl = request.url.toString()
                                    .lowercase(Locale.getDefault())
                                val returnUrl = payPalSetupCredentialResponse.returnUrl?.lowercase(Locale.getDefault())

                                // With no return URL in the response, nothing is ever intercepted
                                // and every request loads normally.
                                if (returnUrl != null && requestUrl.contains(returnUrl)) {
                                    // A matching request with a null token is still intercepted,
                                    // but no add is attempted.
                                    payPalSetupCredentialResponse.token?.let { token ->
                                        sharedModel.addPaypal(token)
                                        // The context check skips the analytics event if the
                                        // fragment has already detached, so requireContext() is
                                        // reached only while a context exists.
                                        context?.let {
                                            val isNewUser = zoneViewModel.value.isLoading
                                            val isNewUserProperty = PropertyValue.IsNewUserProperty(isNewUser)
                                            val paymentTypeProperty = PropertyValue.PaymentTypeProperty("PAYPAL")
                                            BrazeEvent.AddPaymentMethod(
                                                isNewUserProperty,
                                                paymentTypeProperty
                                            ).logEvent(requireContext())
                                        }
                                    }
                                    // Returning a response instead of null stops the WebView from
                                    // fetching the return URL from the network. Every matching
                                    // request takes this path, so each match repeats the add.
                                    return WebResourceResponse(
                                        "text/plain", "utf-8",
                                        "".byteInputStream()
                                    )
                                }
                            }
                            // Non-matching requests fall through to the default handling, and the
                            // page loads as usual.
                            return super.shouldInterceptRequest(view, request)
                        }
                    }
                    // The client takes effect for requests made after this assignment.
                    binding.webView.webViewClient = paymentWebViewClient
                    // Lets pages loaded in this WebView store and send cookies.
                    CookieManager.getInstance().setAcceptCookie(true)
                }
            }
        }

        // A token the server added triggers the mode-specific follow-up below; a failed add (no
        // body) shows the failure toast and leaves the user on this screen.
        sharedModel.response.observe(viewLifecycleOwner) { eventResource ->
            if (eventResource == null) {
                // The toast is shown only while the fragment is attached; the user stays on this
                // screen.
                context?.let {
                    Toast.makeText(it, resources.getString(R.string.alert_failed_to_add_payment), Toast.LENGTH_LONG).show()
                }
                return@observe
            }

            // paymentMode comes from the navigation arguments. With 0 or 3, PayPal is located in
            // the refreshed methods, selected and the payment destination opened; any other value
            // only pops back.
            when (addPaymentCreditArgs.paymentMode) {
                0, 3 -> {
                    // A new observer is registered each time a non-null response arrives.
                    sharedModel.getPaymentMethods().observe(viewLifecycleOwner) { billingResponse ->
                        billingResponse.success?.let { parkPaymentOptions ->
                            analyticsLogger.logEvent(PaymentsCompleteAddPaypalMethodEvent())
                            try {
                                // If finding PayPal, setting the selection or navigating throws,
                                // the catch below shows the generic failure toast instead.
                                val billingMethod = BillingMethodQueries.findPayPal(parkPaymentOptions)
                                setSelectedBillingMethodForResult(billingMethod, 0)
                                navigateToDirectionsSafely(MainNavDirections.actionPayment()
                                )
                            } catch (e: Exception) {
                                context?.let {
                                    Toast.makeText(
                                        context, resources.getString(R.string.alert_failed_to_add_payment), Toast
                                            .LENGTH_LONG
                                    ).show()
                                }
                            }
                        }

                        // success and error are checked independently, so a response carrying both
                        // does both.
                        billingResponse.error?.let { error ->
                            context?.let {
                                Toast.makeText(it, error.message, Toast.LENGTH_LONG)
                                    .show()
                            }
                        }
                    }
                }
                else -> findNavController().popBackStack2()
            }
        }
    }
}
