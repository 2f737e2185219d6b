/*
 * Plays a sound-and-animation success sequence, then moves on to the active-sessions screen. Once
 * the view exists, the controller is prepared. Its prepared callback starts playback into the
 * binding's animation layout, and completion routes onward. Back presses are swallowed meanwhile,
 * so the sequence can't be skipped that way.
 */
package io.mitavik.ondemand.confirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.fragment.findNavController
import com.sylatix.sonic.controller.SonicController
import com.sylatix.sonic.controller.SonicEnvironment
import com.sylatix.sonic.controller.SonicType
import com.sylatix.sonic.listeners.OnCompleteListener
import com.sylatix.sonic.listeners.OnPrepareListener
import com.sylatix.sonic.model.SonicMerchant
import io.mitavik.ondemand.databinding.FragmentMasterCardSuccessBinding
import io.mitavik.ui.fragment.BaseScreenFragment
import io.mitavik.utils.extensions.viewBinding

@StabilityInferred(parameters = 0)
class MasterCardSuccessFragment: BaseScreenFragment() {

    /**
     * Its isPlaying flag keeps playSonic from starting a second playback on this instance.
     */
    private val sonicController: SonicController = SonicController()

    /**
     * Lazy because findNavController needs the fragment attached to a navigation host, which isn't
     * true at construction.
     */
    private val router by lazy {
        OnDemandConfirmationRouter(findNavController())
    }

    /**
     * Set once playback starts, so a later resume leaves at once instead of waiting on an
     * animation that may already be over.
     */
    private var didPlayAnimation: Boolean = false

    private var binding: FragmentMasterCardSuccessBinding by viewBinding()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMasterCardSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun playSonic() {
        if (sonicController.isPlaying.not()) {
            val onCompleteListener = object : OnCompleteListener {
                override fun onComplete(status: Int) {
                    // Completion can arrive after the fragment is removed, so navigation happens
                    // only while it is still added.
                    if (isAdded) {
                        router.navigateToActiveSessions(0L)
                    }
                }
            }
            sonicController.play(binding.animationLayout, onCompleteListener)
            didPlayAnimation = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (didPlayAnimation) {
            router.navigateToActiveSessions(0L)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sonicMerchant = SonicMerchant.Builder().merchantName("Example Merchant Co.").merchantCategoryCodes(arrayOf("MCC 7523")).countryCode("USA").build()

        // Tied to the view lifecycle, so back presses are ignored only while this view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Do nothing
        }

        // Preparation is asynchronous. Playback starts only from onPrepared, whatever status it
        // reports.
        sonicController.prepare(
            SonicType.SOUND_AND_ANIMATION,
            "checkout",
            SonicEnvironment.PRODUCTION,
            sonicMerchant,
            requireContext(),
            object : OnPrepareListener {
                override fun onPrepared(status: Int) {
                    playSonic()
                }
            })
    }

    companion object
}
