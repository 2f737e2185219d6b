/*
 * Collects a wallet's details and billing address from a form, checks them, and submits them
 * through the shared payments view model. onViewCreated wires the save button, starts on USA, and
 * on each country toggle reloads the state suggestions and the postal input type. setStates stores
 * the picked state's abbreviation in mStateCode; this field and mCountryCode are the state shared
 * between the listeners and the submit. saveWallet runs fieldsValidated first, then sends the form
 * and watches the result. Depending on the paymentMode argument, it then either selects the new
 * wallet and leaves, or pops the back stack.
 */
package com.mitavik.android.client.fragment.payments

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import analytics.braze.events.BrazeEvent
import analytics.braze.events.PropertyValue
import app.analytics.events.PaymentsCompleteAddPmWalletEvent
import app.analytics.events.PaymentsSelectConfirmPmWalletEvent
import com.mitavik.android.client.databinding.RegistrationFormBinding
import app.ui2.navigateToDirectionsSafely
import app.ui2.popBackStack2
import com.mitavik.android.client.MainNavDirections
import com.mitavik.android.client.R
import io.mitavik.api.shared.models.Country
import io.mitavik.api.shared.models.Country.CountryCode
import io.mitavik.repo.payments.util.BillingMethodQueries

internal class AddPaymentWalletFragment : BasePaymentFragment() {

    // Initialized in onCreateView
    lateinit var binding: RegistrationFormBinding

    companion object {
        /**
         * Matches any text that has at least one digit anywhere, so "Smith3" matches and "Smith"
         * does not.
         */
        private const val CHECK_FOR_NUMBERS = ".*\\d+.*"
    }

    /**
     * Holds the abbreviation of the picked state. It stays empty until an item is chosen from the
     * state suggestions and is cleared on every country switch.
     */
    private var mStateCode: String = ""
    /**
     * Country code sent in the address map, kept in step with the state list that is loaded.
     */
    private var mCountryCode: String = ""

    /**
     * The paymentMode argument decides where the screen goes after a successful save.
     */
    private val addPaymentWalletArgs by navArgs<AddPaymentWalletFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = RegistrationFormBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.saveButton.setOnClickListener {
            saveWallet()
        }

        // Sets the USA default before any toggle fires. This must run after onCreateView, because
        // setStates uses binding.
        setStates(CountryCode.USA)
        mCountryCode = CountryCode.USA.code

        // Each toggle clears the typed state and mStateCode, so a state from the previous country
        // cannot be submitted. The postal field is number-only for USA and Mexico and plain text
        // for Canada.
        binding.includedBinding.titleLayout.addOnButtonCheckedListener { _, checkedId, _ ->
            binding.countryInput.setText("")
            mStateCode = ""

            when (checkedId) {
                R.id.option_USA ->  {
                    mCountryCode = CountryCode.USA.code
                    setStates(CountryCode.USA)
                    binding.noteInput.inputType = InputType.TYPE_CLASS_NUMBER
                }
                R.id.option_Canada ->  {
                    mCountryCode = CountryCode.CANADA.code
                    setStates(CountryCode.CANADA)
                    binding.noteInput.inputType = InputType.TYPE_CLASS_TEXT
                }
                R.id.option_Mexico ->  {
                    mCountryCode = CountryCode.MEXICO.code
                    setStates(CountryCode.MEXICO)
                    binding.noteInput.inputType = InputType.TYPE_CLASS_NUMBER
                }
                else -> {
                    mCountryCode = CountryCode.USA.code
                    binding.noteInput.inputType = InputType.TYPE_CLASS_NUMBER
                }
            }

        }

        // The adapter is null when the fragment has no context, and setAdapter then receives null.
        val adapter =
            context?.let {
                ArrayAdapter(
                    it,
                    R.layout.support_simple_spinner_dropdown_item,
                    it.resources.getStringArray(R.array.business_categories_list)
                )
            }

        binding.categoryInput.setAdapter(adapter)


    }

    /**
     * Checks every required field even after one fails, so all errors show at once. Each check
     * sets or clears the error on its layout, and the method returns true only if nothing failed.
     */
    private fun fieldsValidated(): Boolean {

        var validated = true

        // An empty faxInput gets the empty-field error, and text containing a digit gets the
        // numbers error. For example, "Lee" passes and "Lee7" fails.
        if (binding.faxInput.text?.isEmpty() == true) {
            binding.dateLayout.error = getString(R.string.wallet_error_field_empty)
            validated = false
        } else if (binding.faxInput.text?.length!! > 0) {

            val faxText = binding.faxInput.text.toString()
            if (faxText.matches(CHECK_FOR_NUMBERS.toRegex())) {
                binding.dateLayout.error = getString(R.string.wallet_error_numbers)
                validated = false
            } else {
                binding.dateLayout.error = null
            }
        } else {
            binding.dateLayout.error = null
        }

        // Applies the same empty and digit rules to websiteInput, with the errors shown on
        // categoryLayout.
        if (binding.websiteInput.text?.isEmpty() == true) {
            binding.categoryLayout.error = getString(R.string.business_name_cant_be_empty)
            validated = false
        } else if (binding.websiteInput.text?.length!! > 0) {

            val websiteText = binding.websiteInput.text.toString()
            if (websiteText.matches(CHECK_FOR_NUMBERS.toRegex())) {
                binding.categoryLayout.error = getString(R.string.wallet_error_numbers)
                validated = false
            } else {
                binding.categoryLayout.error = null
            }
        } else {
            binding.categoryLayout.error = null
        }

        if (binding.nameInput.text?.isEmpty() == true) {
            binding.descriptionLayout.error = getString(R.string.payment_wallet_error_name)
            validated = false
        } else {
            binding.descriptionLayout.error = null
        }

        if (binding.phoneInput.text?.isEmpty() == true) {
            binding.titleLayout.error = getString(R.string.payment_wallet_error_line1)
            validated = false
        } else {
            binding.titleLayout.error = null
        }

        // Checks the stored code, not the visible text, so a typed state that was never picked
        // from the suggestions still fails.
        if (mStateCode.isBlank()) {
            binding.stateLayout.error = getString(R.string.wallet_error_province)
            validated = false
        } else {
            binding.stateLayout.error = null
        }

        if (binding.noteInput.text?.isEmpty() == true) {
            binding.footerLayout.error = getString(R.string.wallet_error_postal)
            validated = false
        } else {
            binding.footerLayout.error = null
        }


        if (binding.noteInput.text?.isEmpty() == true) {
            binding.footerLayout.error = getString(R.string.wallet_error_postal)
            validated = false
        } else {
            binding.footerLayout.error = null
        }

        // categoryInput must not be empty, because saveWallet parses its text as a Double.
        if (binding.categoryInput.text.isEmpty()) {
            binding.regionLayout.error = getString(R.string.wallet_error_currency)
            validated = false
        } else {
            binding.regionLayout.error = null
        }

        return validated
    }

    private fun saveWallet() {

        // Logged before validation, so every tap on save is counted, including taps on an invalid
        // form.
        analyticsLogger.logEvent(PaymentsSelectConfirmPmWalletEvent())

        if (fieldsValidated()) {

            showLoadingDialog()

            // Disabled to block duplicate submissions while the request runs. It is turned back on
            // only when an error comes back.
            binding.saveButton.isEnabled = false

            // The address goes in a string map. addressLine2 comes from emailInput, which
            // fieldsValidated does not check, so it may be empty.
            val extraCards = HashMap<String, String>()
            extraCards["addressLine1"] = binding.nameInput.text.toString()
            extraCards["addressLine2"] = binding.emailInput.text.toString()
            extraCards["city"] = binding.phoneInput.text.toString()
            extraCards["state"] = mStateCode
            extraCards["country"] = mCountryCode
            extraCards["zipcode"] = binding.noteInput.text.toString()

            // Arguments are passed in order: faxInput text, websiteInput text, the address map,
            // then categoryInput parsed as a Double.
            val signInResponse =
                sharedModel.addWallet(
                    binding.faxInput.text.toString(),
                    binding.websiteInput.text.toString(),
                    extraCards,
                    binding.categoryInput.text.toString().toDouble())

            // Success and error are checked one after the other, not as if/else, so a response
            // carrying both runs both branches.
            signInResponse.observe(viewLifecycleOwner, { response ->

                response.success?.let {
                    analyticsLogger.logEvent(PaymentsCompleteAddPmWalletEvent())
                    context?.let {
                        BrazeEvent.AddPaymentMethod(
                            isNewUser = PropertyValue.IsNewUserProperty(zoneViewModel.value.isLoading),
                            paymentType = PropertyValue.PaymentTypeProperty("PM_WALLET")
                        )
                            .logEvent(requireContext())
                    }
                    // Modes 0 and 3 reload the payment methods, choose the wallet with
                    // BillingMethodQueries.findWallet, return it through
                    // setSelectedBillingMethodForResult and navigate to actionPayment. Every other
                    // mode just pops back.
                    when (addPaymentWalletArgs.paymentMode) {
                        // These modes select the new wallet and leave the payment graph
                        0, 3 -> {
                            val paymentRes = sharedModel.getPaymentMethods()
                            paymentRes.observe(viewLifecycleOwner, { response ->
                                val payments = response.success
                                payments?.let {
                                    val wallet =
                                        BillingMethodQueries.findWallet(payments)
                                    setSelectedBillingMethodForResult(wallet, 0)
                                    navigateToDirectionsSafely(MainNavDirections.actionPayment())
                                }
                                val error = response.error
                                error?.let {
                                    context?.let {
                                        Toast.makeText(
                                            it,
                                            error.message,
                                            Toast.LENGTH_LONG
                                        ).show()
                                        // The progress bar is hidden here only when reloading the
                                        // payment methods fails. On success the screen navigates
                                        // away instead.
                                        dismissLoadingDialog()
                                        binding.saveButton.isEnabled = true
                                    }
                                }
                            })
                        }
                        else -> {
                            findNavController().popBackStack2()
                        }
                    }
                }

                val error = response.error
                error?.let {
                    binding.saveButton.isEnabled = true
                    context?.let {
                        Toast.makeText(
                            it,
                            error.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
        }
    }

    /**
     * Maps each country code to its string-array resource of state or province names.
     */
    private fun setStates(code: CountryCode) {
        val arrayId = when(code) {
            CountryCode.USA -> R.array.states_list
            CountryCode.CANADA -> R.array.canada_list
            CountryCode.MEXICO -> R.array.mexico_list
            CountryCode.OTHER_COUNTRY -> R.array.other_states_list
        }

        val states = resources.getStringArray(arrayId).toList()

        val adapter =
            context?.let { ArrayAdapter(it, R.layout.support_simple_spinner_dropdown_item, states) }
        // Each call replaces both the adapter and the click listener, so only the latest country's
        // list feeds mStateCode. Country.getAbbr turns the picked display name into the stored
        // code.
        binding.countryInput.setAdapter(adapter)
        // Reads the picked item from the adapter currently shown, so a position maps to the
        // filtered suggestions the user sees.
        binding.countryInput.setOnItemClickListener { parent, _, position, _ ->
            mStateCode = Country.getAbbr(parent.getItemAtPosition(position) as String)
        }
    }

    /**
     * Used as the loading indicator and paired with dismissLoadingDialog.
     */
    private fun showLoadingDialog() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun dismissLoadingDialog() {
        binding.progressBar.visibility = View.GONE
    }
}
