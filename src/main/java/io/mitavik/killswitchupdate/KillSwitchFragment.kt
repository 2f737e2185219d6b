/*
 * Blocking screen shown while the kill-switch flag is on, left once the flag turns off. Title and
 * message text come from config strings. While the fragment is resumed, two mechanisms watch the
 * flag. A coroutine collects the flag's flow and navigates up on false, and a 20-second timer
 * rechecks the flag and either restarts itself or navigates up. Both stop in onPause and start
 * again in onResume, and back presses are swallowed throughout.
 */
package io.mitavik.killswitchupdate

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.killswitchupdate.databinding.FragmentKillSwitchBinding
import io.mitavik.ui.fragment.BaseScreenFragment
import io.mitavik.utils.extensions.viewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

class KillSwitchFragment : BaseScreenFragment() {
    private var binding: FragmentKillSwitchBinding by viewBinding()
    /**
     * Holds the collecting coroutine so onPause can cancel it.
     */
    private var stateJob: Job? = null
    /**
     * The interval equals the total duration of 20000 ms, so onTick adds nothing and onFinish
     * fires once per 20-second cycle.
     */
    private val timer: CountDownTimer = object : CountDownTimer(20000, 20000) {
        override fun onTick(millisUntilFinished: Long) {
            // no action
        }

        override fun onFinish() {
            // The timer may finish after the fragment is detached from its activity, and
            // navigation needs an attached fragment.
            if (!isAdded) return
            if (ConfigBehavior.isFeatureEnabled(FeatureFlags.KILL_SWITCH_ENABLED)) {
                // While the flag stays on, the same 20-second countdown restarts, polling the flag
                // indefinitely.
                start()
            } else {
                findNavController().navigateUp()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentKillSwitchBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Pausing stops both watchers, so neither navigates while the screen is not resumed.
     */
    override fun onPause() {
        super.onPause()
        timer.cancel()
        stateJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        timer.start()
        // If observeFeature returns null, nothing is collected, and only the timer can leave this
        // screen.
        stateJob = lifecycleScope.launch {
            ConfigBehavior.observeFeature(FeatureFlags.KILL_SWITCH_ENABLED)
                ?.collect(KillSwitchStateCollector(this@KillSwitchFragment, this))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onBackPressedCallback = ConsumeBackPressCallback()
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback,
        )
        binding.killSwitchTitle.text = ConfigBehavior.getString(StringFields.KILL_SWITCH_TITLE)
        binding.killSwitchMessage.text = ConfigBehavior.getString(StringFields.KILL_SWITCH_MESSAGE)
    }

    class ConsumeBackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // no-op
        }
    }

    private class KillSwitchStateCollector(
        private val fragment: KillSwitchFragment,
        private val scope: CoroutineScope,
    ) : FlowCollector<Boolean> {
        /**
         * Each flag value emitted by the flow is forwarded here.
         */
        override suspend fun emit(value: Boolean) {
            onStateChanged(value)
        }

        /**
         * Only a false value acts; true values leave the screen as it is.
         */
        suspend fun onStateChanged(isEnabled: Boolean) {
            if (!isEnabled) {
                fragment.findNavController().navigateUp()
                // The scope is the launching coroutine, so this cancels its own job. That ends
                // collection, and a later false value cannot navigate up a second time.
                scope.coroutineContext.job.cancel()
            }
        }
    }
}
