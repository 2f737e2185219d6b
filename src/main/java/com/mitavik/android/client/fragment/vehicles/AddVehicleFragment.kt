/*
 * Runs the vehicle form screen, which adds a new vehicle or edits or deletes the one held in
 * sharedModel.selectedVehicle. It shows a licence plate field, a state or province dropdown whose
 * entries depend on the chosen country, a description field and a default checkbox. onViewCreated
 * wires every listener and fills the form when editing, and the secondary button then goes to
 * updateVehicle or addVehicle. The add path validates the form, logs analytics, may show a
 * confirmation dialog that feature flags control, and then observes the add result and navigates
 * according to the vehicleMode argument. mCountryCode and assumeUserPastedLPN are shared state
 * written by listeners and read when the vehicle is built or logged, and binding must be inflated
 * in onCreateView before any of this runs.
 */
package com.mitavik.android.client.fragment.vehicles

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.analytics.events.VehiclesCompleteAddVehicleEvent
import app.analytics.events.VehiclesSelectConfirmVehicleEvent
import app.ixrelix.VehicleHelper
import com.mitavik.android.client.databinding.LoginFormBinding3
import app.ui2.navigateToDirectionsSafely
import app.ui2.navigateWithArgsAndOptions
import app.ui2.popBackStack2
import app.ui2.popBackStackSafely
import analytics.braze.events.BrazeEvent
import analytics.braze.events.PropertyValue
import analytics.events3.ConfirmLicensePlateCancelEvent
import analytics.events3.ConfirmLicensePlateContinueEvent
import analytics.events3.ConfirmLicensePlateDialogOpenedEvent
import analytics.events3.UserLPNInputOnAddVehicleEvent
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mitavik.android.client.R
import com.mitavik.android.client.VehicleNavDirections
import errors.PhxxErrorMap
import io.mitavik.api.shared.models.Country
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.utils.extensions.appendStyledText

class AddVehicleFragment : BaseVehicle() {
    /**
     * The country whose code is passed to add and update calls. The toggle group listener changes
     * it, and so does the state lookup that runs when an existing vehicle fills the form.
     */
    private var mCountryCode: Country.CountryCode = Country.CountryCode.USA
    private val addVehicleArgs: AddVehicleFragmentArgs by navArgs()
    /**
     * Only ever set to true here, by the text watcher heuristic or the paste menu item. Once set,
     * it stays true for the life of this fragment instance and is reported as a string in the LPN
     * analytics event.
     */
    private var assumeUserPastedLPN: Boolean = false
    /**
     * Assigned in onCreateView, so any helper that reads it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: LoginFormBinding3

    /**
     * Checks only for emptiness, so input made only of spaces passes.
     */
    private fun checkLicensePlateValidation(): Boolean {
        if (binding.licensePlate.text.isNullOrEmpty()) {
            return false
        }
        return true
    }

    /**
     * The field is valid when it is non-empty and differs from the select_state placeholder text.
     * It does not check that the text is one of the dropdown entries.
     */
    private fun checkStateValidation(): Boolean {
        if (!binding.stateComplete.text.isNullOrEmpty() &&
            binding.stateComplete.text.toString() != getString(R.string.select_state)
        ) {
            return true
        }
        return false
    }

    /**
     * Runs both checks without stopping at the first failure, so both field errors can show at
     * once. Callers return early on false, so each failed check re-enables the controls and marks
     * the idling resource idle itself. Example: an empty plate and the placeholder state set both
     * errors, call enableButtons twice and return false.
     */
    private fun checkVehicleValidation(): Boolean {
        var isValid = true

        //check license plate
        if (!checkLicensePlateValidation()) {
            enableButtons()
            // getString needs an attached fragment. When detached, the error text is skipped but
            // the result is still false.
            if (context != null) {
                binding.emailLayout.error = getString(R.string.login_hint_license_plate)
            }
            idlingResource?.setIdle(true)

            isValid = false
        }

        //check state
        if (!checkStateValidation()) {
            enableButtons()
            if (context != null) {
                binding.dropdownLayout.error = getString(R.string.select_state_alert)
            }
            idlingResource?.setIdle(true)

            isValid = false
        }

        return isValid
    }

    /**
     * Builds the dialog message as part 1, then the uppercased plate, then part 2, then the state,
     * with the plate and state in bold tertiary colour. Example: "abc123" and "CA" produce part 1,
     * then "ABC123", then part 2, then "CA". MaterialColors falls back to black when the attribute
     * does not resolve, and requireContext throws if the fragment is detached.
     */
    private fun createConfirmDialogBody(
        licensePlate: String,
        licenseState: String
    ): SpannableStringBuilder {
        val spannableBuilder = SpannableStringBuilder()

        spannableBuilder.append(getString(R.string.confirm_plate_dialog_message_part_1))

        spannableBuilder.appendStyledText(
            licensePlate.uppercase(),
            StyleSpan(Typeface.BOLD),
            ForegroundColorSpan(
                MaterialColors.getColor(
                    requireContext(),
                    R.attr.colorTertiary,
                    Color.BLACK,
                )
            )
        )

        spannableBuilder.append(getString(R.string.confirm_plate_dialog_message_part_2))

        spannableBuilder.appendStyledText(
            licenseState,
            StyleSpan(Typeface.BOLD),
            ForegroundColorSpan(
                MaterialColors.getColor(
                    requireContext(),
                    R.attr.colorTertiary,
                    Color.BLACK,
                )
            )
        )

        return spannableBuilder
    }

    /**
     * Locks all inputs and shows the progress bar while a request is running; enableButtons undoes
     * exactly these steps.
     */
    private fun disableButtons() {
        binding.secondaryButton.isEnabled = false
        binding.licensePlate.isEnabled = false
        binding.dropdownLayout.isEnabled = false
        binding.passwordLayout.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE
        binding.rememberCheckBox.isEnabled = false
        binding.primaryButton.isEnabled = false
    }

    private fun enableButtons() {
        binding.secondaryButton.isEnabled = true
        binding.licensePlate.isEnabled = true
        binding.dropdownLayout.isEnabled = true
        binding.passwordLayout.isEnabled = true
        binding.progressBar.visibility = View.GONE
        binding.rememberCheckBox.isEnabled = true
        binding.primaryButton.isEnabled = true
    }

    /**
     * Compares the raw input, ignoring case, with the vehicle's state text at either end. Example:
     * state "CA" matches "ca7abc123" and "7ABC123CA" but not "7CAB123". A null state becomes
     * "null" through toString, so it matches only input that starts or ends with that word.
     */
    private fun isLPNPrePostFixWithState(vehicle: Vehicle): Boolean {
        val inputLPN = binding.licensePlate.text?.toString() ?: ""
        return inputLPN.startsWith(
            vehicle.state.toString(),
            ignoreCase = true
        ) || inputLPN.endsWith(
            vehicle.state.toString(),
            ignoreCase = true
        )
    }

    /**
     * Logs only when the paste-analytics flag is on and the input starts or ends with the state.
     * The raw input goes into the event only when the second flag is also on; otherwise an empty
     * string is sent.
     */
    private fun recordAnalyticsForUserEnteredLPN(vehicle: Vehicle) {
        val isLPNPrePostFixedWithState = isLPNPrePostFixWithState(vehicle)

        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.ANALYTICS_USER_PASTE_LPN_ENABLED) &&
            isLPNPrePostFixedWithState
        ) {
            val input = if (ConfigBehavior.isFeatureEnabled(FeatureFlags.ANALYTICS_USER_INPUT_LPN_ENABLED)) {
                binding.licensePlate.text?.toString()
            } else {
                ""
            }

            analyticsLogger.logProductWithParams(
                UserLPNInputOnAddVehicleEvent(
                    assumeUserPastedLpn = assumeUserPastedLPN.toString(),
                    inputLpn = input,
                    lpnPrefixPostfixWithStateAbbrv = isLPNPrePostFixedWithState.toString()
                )
            )
        }
    }

    /**
     * Loads the string array into a dropdown adapter. When the fragment has no context, the
     * adapter is null and the dropdown is given no entries.
     */
    private fun setupAdapter(arrayId: Int) {
        val adapter = context?.let {
            val itemsArray = resources.getStringArray(arrayId).toList()
            ArrayAdapter(it, R.layout.dropdown_item, itemsArray)
        }
        binding.stateComplete.setAdapter(adapter)
    }

    /**
     * Starts as USA, then follows the toggle group. The us, ca and mx branches act only on the
     * button being checked, so the matching uncheck event is ignored. Any other id falls back to
     * USA whatever its checked state.
     */
    private fun setupCountry() {
        mCountryCode = Country.CountryCode.USA
        setupAdapter(R.array.us_states)

        binding.countrySection.countryToggleGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            when (checkedId) {
                R.id.us -> if (isChecked) {
                    mCountryCode = Country.CountryCode.USA
                    setupAdapter(R.array.us_states)
                }

                R.id.ca -> if (isChecked) {
                    mCountryCode = Country.CountryCode.CANADA
                    setupAdapter(R.array.canada_provinces)
                }

                R.id.mx -> if (isChecked) {
                    mCountryCode = Country.CountryCode.MEXICO
                    setupAdapter(R.array.mexico_states)
                }

                else -> {
                    mCountryCode = Country.CountryCode.USA
                    setupAdapter(R.array.us_states)
                }
            }
        }
    }

    /**
     * Edit path: marks the work busy, validates, then sends the rebuilt vehicle. It does not log
     * analytics and does not show the confirmation dialog. On a validation failure,
     * checkVehicleValidation has already restored the controls.
     */
    private fun updateVehicle(countryCode: String) {
        idlingResource?.setIdle(false)

        if (!checkVehicleValidation()) {
            return
        }

        // Observing with viewLifecycleOwner stops callbacks once the view is destroyed. On success
        // the screen pops; on error the controls come back and a toast shows the message.
        sharedModel.updateVehicle(updatedVehicle(countryCode)).observe(viewLifecycleOwner) {
            if (it.success != null) {
                findNavController().popBackStack2()
                idlingResource?.setIdle(true)
            }

            it.error?.message?.let { errorMessage ->
                enableButtons()
                context?.let { context -> Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show() }

                idlingResource?.setIdle(true)
            }
        }
    }

    /**
     * Builds the vehicle from the form. When editing it keeps the selected vehicle's id and vin;
     * when adding it uses 0 and an empty vin. The dropdown's display text is turned into an
     * abbreviation by Country.getAbbr. The description text is read from passwordInput, the same
     * field that the edit prefill fills from vehicle.description.
     */
    private fun updatedVehicle(countryCode: String): Vehicle {
        return Vehicle(
            sharedModel.selectedVehicle?.vehicleId ?: 0,
            binding.licensePlate.text.toString(),
            Country.getAbbr(binding.stateComplete.text.toString()),
            countryCode,
            binding.passwordInput.text.toString(),
            binding.rememberCheckBox.isChecked,
            sharedModel.selectedVehicle?.vin ?: ""
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the result is kept in binding for every other method.
        binding = LoginFormBinding3.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the edit prefill, so the prefill below can replace the USA default country
        // and adapter.
        setupCountry()

        // Whether sharedModel.selectedVehicle is set decides between updating it and adding a new
        // vehicle.
        binding.secondaryButton.setOnClickListener {
            disableButtons()

            if (sharedModel.selectedVehicle != null) {
                updateVehicle(mCountryCode.code)
            } else {
                addVehicle(mCountryCode.code)
            }
        }

        // The default vehicle's checkbox is forced on and locked.
        if (sharedModel.selectedVehicle?.default == true) {
            binding.rememberCheckBox.isChecked = true
            binding.rememberCheckBox.isEnabled = false
        }

        // Hide the country label
        binding.countrySection.countryLabel.visibility = View.GONE

        sharedModel.selectedVehicle?.let { vehicle ->
            binding.licensePlate.setText(vehicle.vrn.toString())
            vehicle.description?.let { description ->
                binding.passwordInput.setText(description)
            }
            // Tries the US list first, then Canada, then Mexico, and the first list where the
            // abbreviation resolves is used. A US match keeps the country that setupCountry set; a
            // Canada or Mexico match also switches mCountryCode and the adapter. Example: "ON"
            // fails the US lookup and resolves in canada_provinces, so the country becomes CANADA.
            // If no list matches, the last lookup runs against an empty list.
            vehicle.state?.let { state ->
                var statesList: List<String> = listOf()

                val usaStatesList = resources.getStringArray(R.array.us_states).asList()
                if (VehicleHelper.findStateByAbbr(usaStatesList, state) != null) {
                    statesList = resources.getStringArray(R.array.us_states).asList()
                } else {
                    val canadaProvincesList = resources.getStringArray(R.array.canada_provinces).asList()
                    if (VehicleHelper.findStateByAbbr(canadaProvincesList, state) != null) {
                        statesList = resources.getStringArray(R.array.canada_provinces).asList()
                        mCountryCode = Country.CountryCode.CANADA
                        setupAdapter(R.array.canada_provinces)
                    } else {
                        val mexicoStatesList = resources.getStringArray(R.array.mexico_states).asList()
                        if (VehicleHelper.findStateByAbbr(mexicoStatesList, state) != null) {
                            statesList = resources.getStringArray(R.array.mexico_states).asList()
                            mCountryCode = Country.CountryCode.MEXICO
                            setupAdapter(R.array.mexico_states)
                        }
                    }
                }

                val foundState = VehicleHelper.findStateByAbbr(statesList, state)
                // Passing false as the filter flag sets the text without filtering the entries or
                // opening the dropdown.
                binding.stateComplete.setText(foundState, false)
            }
            // The delete button is shown only when editing.
            binding.primaryButton.visibility = View.VISIBLE
            binding.primaryButton.setOnClickListener {
                binding.progressBar.visibility = View.VISIBLE
                disableButtons()

                // Deletes by the selected vehicle's id and pops on success. The error branch
                // restores the controls only while a context is attached.
                sharedModel.deleteVehicle(vehicle.vehicleId)
                    .observe(
                        viewLifecycleOwner,
                        Observer {
                            if (it.success != null) {
                                findNavController().popBackStack2()
                            }

                            it.error?.message?.let { errorMessage ->
                                context?.let {
                                    enableButtons()
                                    binding.progressBar.visibility = View.GONE
                                    Toast.makeText(it, errorMessage, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    )
            }
        }

        // Closes the soft keyboard when the dropdown is tapped.
        binding.stateComplete.setOnClickListener {
            hideKeyboard(requireActivity())
        }

        // Added after the prefill setText, so filling the form for an edit does not trigger the
        // paste heuristic or the error text.
        binding.licensePlate.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Treats more than one character inserted at the start in a single change as a paste.
            // Example: pasting "ABC123" into an empty field gives start 0 and count 6. Typing one
            // character gives count 1, so the flag is not set.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (start == 0 && count > 1) {
                    assumeUserPastedLPN = true
                }

                if (!checkLicensePlateValidation()) {
                    binding.emailLayout.error = getString(R.string.login_hint_license_plate)
                } else {
                    binding.emailLayout.error = null
                }
            }
        })

        // Replaces the insertion action mode callback so that taps on the menu can be seen; the
        // system menu itself is left as it is.
        binding.licensePlate.customInsertionActionModeCallback =
            object : ActionMode.Callback {
                override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                    // Only the paste item sets the flag; returning false lets each item's own
                    // default action run.
                    if (item?.groupId == android.R.id.paste) {
                        assumeUserPastedLPN = true
                    }
                    return false
                }

                // Returning true from create and prepare lets the action mode start and show its
                // menu.
                override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                    return true
                }

                override fun onDestroyActionMode(mode: ActionMode?) {}

                override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                    return true
                }
            }

        // Shows or clears the state error live as the text changes, using the same rule as
        // submission.
        binding.stateComplete.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!checkStateValidation()) {
                    binding.dropdownLayout.error = getString(R.string.select_state_alert)
                } else {
                    binding.dropdownLayout.error = null
                }
            }
        })
    }

    /**
     * Add path. The selection event is logged before validation, so it is recorded even when the
     * form is invalid.
     */
    private fun addVehicle(countryCode: String) {
        analyticsLogger.logEvent(VehiclesSelectConfirmVehicleEvent())

        disableButtons()
        idlingResource?.setIdle(false)

        if (!checkVehicleValidation()) {
            return
        }

        // Built once and reused for analytics, the dialog decision, the dialog message and the add
        // call.
        val vehicle = updatedVehicle(countryCode)

        recordAnalyticsForUserEnteredLPN(vehicle)

        // The dialog shows when the "everyone" flag is on, or when the targeted flag is on and the
        // input starts or ends with the state. Example: with only the targeted flag on and state
        // "TX", "TX1234" shows the dialog, while "1234AB" adds the vehicle directly.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.ADD_VEHICLE_CONFIRM_DIALOG_EVERYONE) ||
            (
                ConfigBehavior.isFeatureEnabled(
                    FeatureFlags.ADD_VEHICLE_CONFIRM_DIALOG_TARGETED
                ) && isLPNPrePostFixWithState(vehicle)
                )
        ) {
            // The dialog cannot be cancelled, so the user must choose either way out. Confirm
            // continues to addVehicleToAccount; cancel restores the controls and marks the work
            // idle.
            MaterialAlertDialogBuilder(
                requireContext(),
                R.style.ThemeOverlay_App_MaterialAlertDialog
            )
                .setPositiveButton(R.string.confirm) { dialogInterface, _ ->
                    analyticsLogger.logEvent(ConfirmLicensePlateContinueEvent())

                    dialogInterface.dismiss()
                    addVehicleToAccount(vehicle)
                }
                .setNegativeButton(R.string.label_cancel) { dialogInterface, _ ->
                    analyticsLogger.logEvent(ConfirmLicensePlateCancelEvent())

                    dialogInterface.dismiss()
                    idlingResource?.setIdle(true)
                    enableButtons()
                }
                .setTitle(R.string.confirm_plate_dialog_title)
                .setMessage(
                    createConfirmDialogBody(
                        binding.licensePlate.text?.toString() ?: "",
                        vehicle.state.toString()
                    )
                )
                .setCancelable(false)
                .show()

            // The opened event is logged right after show, while the dialog is up.
            analyticsLogger.logEvent(ConfirmLicensePlateDialogOpenedEvent())
        } else {
            addVehicleToAccount(vehicle)
        }
    }

    /**
     * Sends the new vehicle and reacts to the result. On success it logs events and then navigates
     * according to vehicleMode; on failure it shows the error and restores the controls.
     */
    private fun addVehicleToAccount(vehicle: Vehicle) {
        sharedModel.addVehicle(vehicle)
            .observe(
                viewLifecycleOwner,
                Observer {
                    it.success?.let { vehicle ->
                        val vrn = binding.licensePlate.text.toString()

                        analyticsLogger.logEvent(VehiclesCompleteAddVehicleEvent())

                        // The Braze event is logged only while attached, and carries the isLoading
                        // value of zoneViewModel.value as its new-user property.
                        context?.let {
                            val loadingViewModel = zoneViewModel.value
                            val brazeMessage =
                                BrazeEvent.AddVehicle(PropertyValue.IsNewUserProperty(loadingViewModel.isLoading))
                            brazeMessage.logEvent(requireContext())
                        }

                        // Mode 3 sets the vehicle for parking and opens the payment list, removing
                        // vehicleFragment from the back stack. Mode 0 returns the vehicle as a
                        // result and pops the vehicle graph. Any other mode just goes back.
                        when (addVehicleArgs.vehicleMode) {
                            3 -> {
                                // Refetches the list and picks the vehicle whose plate matches; if
                                // none matches, it falls back to the default vehicle.
                                sharedModel.fetchVehicles().observe(
                                    viewLifecycleOwner,
                                    Observer {
                                        it.success?.let { vehicles ->
                                            val selectedVehicle =
                                                VehicleHelper.findVehicleByVrn(vrn, vehicles)
                                            parkViewModel.setVehicle(
                                                selectedVehicle
                                                    ?: VehicleHelper.findDefaultVehicle(vehicles)
                                            )

                                            // The payments destination is opened with paymentMode
                                            // 3. Popping up to vehicleFragment inclusively removes
                                            // it from the back stack.
                                            val extras = bundleOf("paymentMode" to 3)
                                            findNavController().navigateWithArgsAndOptions(
                                                R.id.nav_payments,
                                                extras,
                                                NavOptions.Builder()
                                                    .setPopUpTo(R.id.vehicleFragment, true)
                                                    .build()
                                            )
                                        }
                                        // A fetch error is posted to the shared message LiveData
                                        // as the second element of PhxxErrorMap's getErrorText
                                        // result, and no navigation happens.
                                        it.error?.message?.let { errorMessage ->
                                            val loadingViewModel = zoneViewModel.value
                                            val error = it.error
                                            loadingViewModel.getMessage().value =
                                                if (error != null) {
                                                    PhxxErrorMap().getErrorText(requireContext(), error).second
                                                } else {
                                                    errorMessage
                                                }
                                        }
                                    }
                                )
                            }

                            0 -> {
                                // Same lookup as mode 3: the plate match, or else the default
                                // vehicle.
                                sharedModel.fetchVehicles().observe(
                                    viewLifecycleOwner,
                                    Observer {
                                        it.success?.let { vehicles ->
                                            val selectedVehicle =
                                                VehicleHelper.findVehicleByVrn(vrn, vehicles)
                                            val vehicle =
                                                selectedVehicle
                                                    ?: VehicleHelper.findDefaultVehicle(vehicles)
                                            // Hands the found vehicle back through the base class
                                            // result helper before the vehicle graph is popped.
                                            setSelectedVehicleResult(vehicle, true, 0)
                                            val action =
                                                VehicleNavDirections.actionVehicleGraphPop()
                                            navigateToDirectionsSafely(action)
                                        }
                                        it.error?.message?.let { errorMessage ->
                                            val loadingViewModel = zoneViewModel.value
                                            val error = it.error
                                            loadingViewModel.getMessage().value =
                                                if (error != null) {
                                                    PhxxErrorMap().getErrorText(requireContext(), error).second
                                                } else {
                                                    errorMessage
                                                }
                                        }
                                    }
                                )
                            }

                            else -> {
                                popBackStackSafely()
                            }
                        }

                        // Marked idle once navigation has been started. In modes 3 and 0 this
                        // happens before the follow-up fetch returns.
                        idlingResource?.setIdle(true)
                    }
                    // The toast needs an attached context, but the controls are re-enabled and
                    // idle is set either way.
                    it.error?.message?.let { errorMessage ->
                        context?.let {
                            Toast.makeText(it, errorMessage, Toast.LENGTH_SHORT).show()
                        }

                        enableButtons()
                        idlingResource?.setIdle(true)
                    }
                }
            )
    }
}
