/*
 * Shows notification preferences as switches plus a spinner for the reminder lead time. Three
 * switches and the spinner read and write local secondary storage at once, while the other five
 * switches are loaded from and sent to the server through parkViewModel. onCreateView inflates the
 * binding, and onViewCreated fills the spinner and attaches the listeners. onStart then calls
 * prePopulate, whose response sets the switch states through loadCurrentOptions. Errors from
 * either server call are shown by assigning text to zoneViewModel's message.
 */
package com.mitavik.android.client.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.mitavik.android.client.R
import com.mitavik.android.client.api.ReminderOptionResponse
import com.mitavik.android.client.api.ReminderValueSettings
import com.mitavik.android.client.api.repo.RegistrationRepo
import app.ui.binding.SettingsBinding
import errors.PhxxErrorMap
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.utils.extensions.viewBinding
import io.mitavik.utils.loading.Error
import app.settings.isUsePersistentNotifications
import app.settings.setUsePersistentNotifications

class NotificationSettingsFragment : AppBaseFragment() {
    var binding by viewBinding<SettingsBinding>()
    private var prePopulated = false

    private fun loadCurrentOptions(options: ReminderOptionResponse) {
        binding.run {
            // Assigning isChecked runs any change listener attached in onViewCreated whenever the
            // state actually changes, so these assignments can also write storage or send server
            // updates.
            fourthSwitch.isChecked =
                parkViewModel.getSecondaryStorage().prefs.isUsePersistentNotifications()
            eighthSwitch.isChecked = parkViewModel.getSecondaryStorage().isTimeRemainingReminder
            sixthSwitch.isChecked = parkViewModel.getSecondaryStorage().isSessionEnd
            // Formats the stored amount into the options_minutes_before label and looks up that
            // label's index in the spinner's adapter, so the spinner shows the saved lead time.
            val spinnerPosition =
                (languageSpinner.adapter as ArrayAdapter<String>).getPosition(
                    getString(
                        R.string.options_minutes_before,
                        parkViewModel.getSecondaryStorage().timeRemainingReminderAmount.toString()
                    )
                )
            languageSpinner.setSelection(spinnerPosition)
            // The remaining five switches come from the server response rather than from local
            // storage.
            seventhSwitch.isChecked = options.isSessionStartEmail
            firstSwitch.isChecked = options.isFifteenMinutesRemainingEmail
            fifthSwitch.isChecked = options.isReceiptEmail
            secondSwitch.isChecked = options.isFifteenMinutesRemainingSms
            thirdSwitch.isChecked = options.isSessionEndSms
        }
    }

    private fun prePopulate() {
        parkViewModel.getNotificationSettings(object :
            RegistrationRepo.NotificationSettingsListener {
            override fun onSuccess(response: ReminderOptionResponse?) {
                // The response can arrive after the fragment is detached, when binding and
                // requireContext are no longer usable, so late callbacks are dropped.
                if (!isAdded) return
                // A null response returns without touching the views, so the switches keep their
                // current states.
                loadCurrentOptions(response ?: return)
            }

            override fun onError(error: Error) {
                if (!isAdded) return
                // Only the second element of the pair from getErrorText is used, as the text of
                // the shown message.
                zoneViewModel.value.getMessage().value =
                    PhxxErrorMap().getErrorText(requireContext(), error).second
            }
        })
    }

    /**
     * Builds one server setting from an option number, a channel type and the new state; success
     * is ignored and failure only shows the error text.
     */
    private fun sendSettingsUpdate(option: Int, type: String, enabled: Boolean) {
        val settings = ReminderValueSettings.instanceForOption(option, type, enabled)
        parkViewModel.setNotificationSetting(settings, object : RegistrationRepo.GenericListener {
            override fun onSuccess() {}

            override fun onError(errorMessage: String) {
                zoneViewModel.value.getMessage().value = errorMessage
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // On a first creation the bundle is null and the flag keeps its false default.
        savedInstanceState?.let {
            prePopulated = it.getBoolean("prePopulated", false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenRequiresAuth = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SettingsBinding.inflate(inflater)
        // The persistent-notification switch is made visible only when the flag is on and the
        // device runs API 24 (N) or higher; otherwise it keeps the visibility from the layout.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.PERSISTENT_NOTIFICATIONS_ENABLED) &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        ) {
            binding.fourthSwitch.visibility = View.VISIBLE
        }
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("prePopulated", prePopulated)
    }

    override fun onStart() {
        super.onStart()

        // Under this flag the top section is hidden and the eighth switch is relabelled from
        // reminder_four with the value 10; this runs again on every start.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.REMOTE_EXTENSION_NOTIFICATION_WITH_BRAZE)) {
            binding.topSection.visibility = View.GONE
            binding.eighthSwitch.text = getString(R.string.reminder_four, 10)
        }

        // Runs on every start, so returning to the screen fetches the server settings again.
        prePopulate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no context nothing below runs, leaving the spinner empty and every switch without a
        // listener.
        context?.let {
            ArrayAdapter.createFromResource(
                it,
                R.array.reminder_options,
                android.R.layout.simple_spinner_item
            ).also { adapter ->
                // Specify the layout to use when the list of choices appears.
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                // Apply the adapter to the spinner.
                binding.languageSpinner.adapter = adapter
                val spinnerPosition = adapter.getPosition(
                    getString(
                        R.string.options_minutes_before,
                        parkViewModel.getSecondaryStorage().timeRemainingReminderAmount.toString()
                    )
                )
                binding.languageSpinner.setSelection(spinnerPosition)
                // Attach the selection listener only after the initial selection has been applied.
                binding.languageSpinner.post {
                    // The posted action can run after the fragment is detached, so it attaches the
                    // listener only while the fragment is still added.
                    if (isAdded) {
                        binding.languageSpinner.onItemSelectedListener =
                            TimeRemainingSelectedListener(this@NotificationSettingsFragment)
                    }
                }
                // Turning the reminder off moves the spinner to position 0. Once the selection
                // listener is attached, that selection also stores an amount of 0.
                binding.eighthSwitch.setOnCheckedChangeListener { _, b ->
                    parkViewModel.getSecondaryStorage().setTimeRemainingReminder(b)
                    if (!b) {
                        binding.languageSpinner.setSelection(0)
                    }
                }
                // This switch and the sixth switch save to local storage only; no server call is
                // made.
                binding.fourthSwitch.setOnCheckedChangeListener { _, b ->
                    parkViewModel.getSecondaryStorage().prefs.setUsePersistentNotifications(
                        b)
                }
                binding.sixthSwitch.setOnCheckedChangeListener { _, b ->
                    parkViewModel.getSecondaryStorage().setSessionEnd(b)
                }
                // Each server-backed switch sends its own option number and channel. Option 23 is
                // shared by the first and second switches, which are told apart only by "Email"
                // versus "Sms".
                binding.thirdSwitch.setOnCheckedChangeListener { _, b ->
                    sendSettingsUpdate(22, "Sms", b)
                }
                binding.seventhSwitch.setOnCheckedChangeListener { _, b ->
                    sendSettingsUpdate(45, "Email", b)
                }
                binding.firstSwitch.setOnCheckedChangeListener { _, b ->
                    sendSettingsUpdate(23, "Email", b)
                }
                binding.secondSwitch.setOnCheckedChangeListener { _, b ->
                    sendSettingsUpdate(23, "Sms", b)
                }
                binding.fifthSwitch.setOnCheckedChangeListener { _, b ->
                    sendSettingsUpdate(212, "Email", b)
                }
            }
        }
    }

    companion object
}
