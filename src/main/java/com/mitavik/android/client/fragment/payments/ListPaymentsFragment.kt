/*
 * Shows the user's saved billing methods in a list and routes each tap to the screen that matches
 * what the shared payments model decides about that selection. Views are inflated in onCreateView,
 * and the adapter built in onCreate is attached once the model's payment-method LiveData first
 * emits. The payment mode is resolved from two argument sets and decides whether a Compose banner
 * of supported payments or a bolded disclaimer text is shown. Each list tap writes the selection
 * to sharedModel, records it as the screen's result, then observes a second LiveData whose state
 * picks the navigation target.
 */
package com.mitavik.android.client.fragment.payments

import com.mitavik.android.client.fragment.payments.BillingMethodContract.BillingMethodSelectListener
import app.analytics.events.PaymentsSelectAddCardEvent
import app.analytics.events.PaymentsSelectAddPmWalletEvent
import analytics.PaymentsSelectPayPalEvent
import app.theme.AppTheme
import com.mitavik.android.client.databinding.PaymentsFragmentBinding
import app.ui2.navigateToDirectionsSafely
import app.ui2.popBackStackSafely
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitavik.android.client.PaymentGraphArgs
import com.mitavik.android.client.R
import errors.PhxxErrorMap
import io.mitavik.payments.PaymentsViewModel
import io.mitavik.payments.models.PaymentEnumSet
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.util.BillingMethodQueries
import io.mitavik.utils.extensions.viewBinding
import payment.options.buildAllOptions

class ListPaymentsFragment : BasePaymentFragment(), BillingMethodSelectListener {
    /**
     * Assigned in onCreateView, so it must not be read before that call or after the view is
     * destroyed.
     */
    private var binding: PaymentsFragmentBinding by viewBinding()
    private val args: PaymentGraphArgs by navArgs()
    /**
     * Read together with args by paymentMode and when choosing payment options, so both argument
     * sets must be present in the navigation bundle.
     */
    private val fragArgs: ListPaymentsFragmentArgs by navArgs()
    /**
     * Built in onCreate, before any view exists, so the same adapter instance is reattached each
     * time the view is recreated.
     */
    private lateinit var paymentsAdapter: BillingMethodContract

    /**
     * Called from onViewCreated only for modes 1 and 3; remember builds the option list once and
     * keeps it across recompositions of this host.
     */
    private fun setupSupportedPaymentsBanner() {
        binding.composeHost.setContent {
            val supportedPayments by remember {
                mutableStateOf(
                    BillingMethodQueries.buildAllOptions(context)
                )
            }
            AppTheme {
                Surface(
                    modifier = Modifier.padding(
                        horizontal = dimensionResource(R.dimen.pb8),
                        vertical = dimensionResource(R.dimen.pb10)
                    )
                ) {
                    SupportedPaymentsContent(supportedPayments)
                }
            }
        }
    }

    /**
     * The user has tapped on the billing selector list of payment options.
     * This may be an Add Payment (Primary, Secondary) or a selection of the billing method itself (Primary, Secondary).
     * If the user selected Add Primary || Add Secondary they are sent to add the method.
     */
    override fun onBillingMethodSelect(billingMethod: BillingMethod, position: Int) {
        // The selection is stored on the shared model and handed to the result before the emitting
        // call, so the model already holds it when it decides the selection state.
        sharedModel.selectedBillingMethod = billingMethod
        setSelectedBillingMethodForResult(billingMethod, paymentMode)
        sharedModel.selectBillingMethodEmit(billingMethod, paymentMode).observe(
            viewLifecycleOwner,
            Observer { result ->
                when(result.selectionType) {
                    // Takes the billing method from the emitted result, not the tapped one; if the
                    // result carries none, nothing navigates.
                    PaymentsViewModel.SelectedBillingState.GO_TO_EXISTING_CARD -> {
                        result.billingMethod?.run {
                            val action =
                                ListPaymentsFragmentDirections.actionPaymentsToAddPaymentCredit(
                                    creditCard?.cardStatus,
                                    paymentMode
                                )
                            navigateToDirectionsSafely(action)
                        }
                    }
                    // The literal "PRIMARY" goes into the same argument slot that an existing card
                    // fills with its card status.
                    PaymentsViewModel.SelectedBillingState.GO_TO_ADD_PRIMARY -> {
                        analyticsLogger.logProduct(PaymentsSelectAddCardEvent())
                        val action = ListPaymentsFragmentDirections.actionPaymentsToAddPaymentCredit(
                            "PRIMARY",
                            paymentMode
                        )
                        navigateToDirectionsSafely(action)
                    }
                    PaymentsViewModel.SelectedBillingState.GO_TO_ADD_SECONDARY -> {
                        analyticsLogger.logProduct(PaymentsSelectAddCardEvent())
                        val action = ListPaymentsFragmentDirections.actionPaymentsToAddPaymentCredit(
                            "SECONDARY",
                            paymentMode
                        )
                        navigateToDirectionsSafely(action)
                    }
                    PaymentsViewModel.SelectedBillingState.GO_TO_ADD_PAY_PAL -> {
                        analyticsLogger.logProduct(PaymentsSelectPayPalEvent())
                        val action = ListPaymentsFragmentDirections.actionPaymentsToPayPalWebView(paymentMode)
                        navigateToDirectionsSafely(action)
                    }
                    PaymentsViewModel.SelectedBillingState.GO_TO_ADD_WALLET -> {
                        analyticsLogger.logProduct(PaymentsSelectAddPmWalletEvent())
                        val action = ListPaymentsFragmentDirections.actionPaymentsToAddPaymentWallet(paymentMode)
                        navigateToDirectionsSafely(action)
                    }
                    PaymentsViewModel.SelectedBillingState.GO_TO_DELETE -> {
                        val action = ListPaymentsFragmentDirections.actionPaymentsToDeletePayment()
                        navigateToDirectionsSafely(action)
                    }
                    // Reads the tapped billingMethod rather than result.billingMethod; a wallet
                    // with a replenishment amount of 25.9 passes 25, because toInt truncates.
                    PaymentsViewModel.SelectedBillingState.GO_TO_EDIT_WALLET -> {
                        val directions =
                            billingMethod.wallet?.replenishmentAmount?.let { replenishAmount ->
                                ListPaymentsFragmentDirections.actionPaymentsToEditPaymentWalletFragment(
                                    replenishAmount.toInt()
                                )
                            }
                        // Without a wallet or a replenishment amount, the tap leaves the user on
                        // this screen.
                        if (directions != null) {
                            navigateToDirectionsSafely(directions)
                        }
                    }
                    PaymentsViewModel.SelectedBillingState.POP_BACK -> {
                        popBackStackSafely()
                    }
                    PaymentsViewModel.SelectedBillingState.GO_TO_EDIT_GOOGLE_PAY -> {
                        navigateToDirectionsSafely(ListPaymentsFragmentDirections.actionPaymentsFragmentToEditGooglePayFragment())
                    }
                    else -> {}
                }
            }
        )
    }

    /**
     * A fragment argument of -1 means none was given: with fragArgs.paymentMode = -1 and
     * args.paymentMode = 3 the getter returns 3, while fragArgs.paymentMode = 1 returns 1.
     */
    private val paymentMode: Int
        get() = if (fragArgs.paymentMode != -1) fragArgs.paymentMode else args.paymentMode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        paymentsAdapter = BillingMethodContract(this)
        // Set in onCreate so the base class sees the requirement before the view is created.
        screenRequiresAuth = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PaymentsFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.itemList.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        // Observe that the list is updated.
        sharedModel.getPaymentMethods().observe(
            viewLifecycleOwner,
            Observer { result ->
                // Hide progress
                binding.progressBar.visibility = View.GONE
                binding.itemList.addItemDecoration(
                    DividerItemDecoration(
                        context,
                        DividerItemDecoration.VERTICAL
                    )
                )
                // The layout manager and adapter are assigned on every emission, not once when the
                // view is set up.
                binding.itemList.layoutManager = LinearLayoutManager(context)
                binding.itemList.adapter = paymentsAdapter
                // Update list
                result.success?.run {
                    // Without supplied payment options, convert the accepted payments argument
                    // into a set of payment options.
                    val paymentOptions = if (args.paymentOptions != null || fragArgs.acceptedPayments == 0) args.paymentOptions else PaymentEnumSet.paymentOptionsFromFlags(fragArgs.acceptedPayments)
                    paymentsAdapter.submitBillingMethods(
                        sharedModel.buildBillingMethods(
                            resources,
                            paymentOptions,
                            filter {
                                // Billing methods whose id is 0 are left out before the list is
                                // built and submitted.
                                it.billingMethodId != 0
                            }
                        )
                    )
                }
                result.error?.run {
                    // If the fragment has no context, the return leaves the observer without
                    // showing a toast; the message shown is the second element of the pair from
                    // the error map.
                    Toast.makeText(context?: return@Observer, PhxxErrorMap().getErrorText(requireContext(), this).second, Toast.LENGTH_LONG).show()
                }
            }
        )
        // These payment modes show the supported payments banner instead of the disclaimer.
        if (paymentMode == 3 || paymentMode == 1) {
            // Only modes 3 and 1 compose the banner and hide the disclaimer; every other mode
            // shows the disclaimer, whose text is still set below.
            setupSupportedPaymentsBanner()
            binding.disclaimerText.visibility = View.GONE
        } else {
            binding.disclaimerText.visibility = View.VISIBLE
        }

        // Skipped when the fragment is detached, so the disclaimer then keeps its layout text.
        context?.run {
            val sb = SpannableStringBuilder()
                .append(resources.getString(R.string.payment_info_message))
            val bss = StyleSpan(Typeface.BOLD)
            // Marks where the first message ends, so the bold span covers only the newline and the
            // appended message after it.
            val last = sb.length
            sb.append(
                "\n" + resources.getString(R.string.payment_info_message_valet)
            )
            // With SPAN_INCLUSIVE_EXCLUSIVE, text later inserted at the span's start would be
            // bolded, while text appended after its end would not be.
            sb.setSpan(bss, last, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.disclaimerText.text = sb
        }
    }
}
