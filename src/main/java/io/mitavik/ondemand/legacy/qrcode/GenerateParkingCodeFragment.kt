/*
 * Shows a parking QR code and watches for the moment the user is parked. When the view is created,
 * the overlay is shown and checkQRCode asks the view model for a code. It draws the serial as a
 * bitmap or, if already parked, navigates to sessions. While not parked, a self-restarting timer
 * calls updateQRCode every four seconds until a response reports parked or the fragment goes away.
 * The idling resource is set to WAITING before each request and to RESUMED when the result
 * arrives.
 */
package io.mitavik.ondemand.legacy.qrcode

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.mitavik.ondemand.legacy.api.OnDemandInjectorUtils
import app.deeplink.SessionLinks
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.ondemand.NavDestinations
import io.mitavik.ondemand.databinding.FragmentGenerateParkingCodeBinding
import io.mitavik.ui.fragment.BaseScreenFragment
import io.mitavik.ui.testing.IdlingState
import io.mitavik.utils.extensions.viewBinding
import io.mitavik.utils.viewmodel.ViewModelFactory
import app.ui2.navigateToDeepLinkWithOptionsSafely
import qrcode.generator.QrCodeGenerator

class GenerateParkingCodeFragment : BaseScreenFragment() {

    /**
     * Held so that onFinish can restart it, and so that updateQRCode and onDestroy can cancel it.
     */
    var countDownTimer: CountDownTimer? = null
        private set

    var binding by viewBinding<FragmentGenerateParkingCodeBinding>()

    /**
     * The repository is looked up lazily on first access, so this needs an attached context.
     */
    private val generateParkingCodeViewModel: GenerateParkingCodeViewModel by viewModels {
        val repository = OnDemandInjectorUtils.getOnDemandRepo(requireContext())
        ViewModelFactory(this, arguments) { _, _ ->
            GenerateParkingCodeViewModel(
                repository
            )
        }
    }

    private fun checkQRCode() {
        showLoadingDialog()
        idlingResource?.setState(IdlingState.WAITING)
        // Each call returns a fresh LiveData, so every request adds its own observer tied to the
        // view lifecycle.
        generateParkingCodeViewModel.generateQrCode()
            .observe(viewLifecycleOwner) { qrCodeResult ->
                idlingResource?.setState(IdlingState.RESUMED)
                qrCodeResult.success?.let { qrCode ->
                    dismissLoadingDialog()
                    // A parked result skips drawing and starts no timer, so polling never begins.
                    if (qrCode.parked) {
                        navigateOnParked()
                    } else {
                        qrCode.serial?.let { serial ->
                            val qrCodeBitmap =
                                QrCodeGenerator.encodeToBitmap(serial, 400, 400)
                            binding.qrCodeImage.setImageBitmap(qrCodeBitmap)
                        }
                        // Refreshes the code every 4 seconds while the fragment is attached
                        countDownTimer =
                            object : CountDownTimer(4000, 1000) {
                                override fun onFinish() {
                                    // Stops the loop once the fragment is detached or its view is
                                    // gone, since updateQRCode needs viewLifecycleOwner and the view model.
                                    if (!isAdded || view == null) {
                                        cancel()
                                        return
                                    }
                                    // The timer is restarted after the request is sent, not after
                                    // its result arrives, so slow responses can overlap.
                                    updateQRCode()
                                    countDownTimer?.start()
                                }

                                override fun onTick(millisUntilFinished: Long) {}
                            }
                        countDownTimer?.start()
                    }
                }
                // Runs independently of the success branch; an error with a null message shows no
                // toast and leaves the overlay visible.
                qrCodeResult.error?.message?.let {
                    onError(it)
                }
            }
    }

    private fun dismissLoadingDialog() {
        binding.loadingOverlay.isVisible = false
    }

    private fun navigateOnParked() {
        // With the flag on, the deep link pops the on-demand destination inclusively, removing it
        // from the back stack; otherwise sessions is pushed on top.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.NEW_ONDEMAND_ENABLED)) {
            navigateToDeepLinkWithOptionsSafely(
                SessionLinks.sessions(),
                NavOptions.Builder().setPopUpTo(NavDestinations.onDemandDestination, true).build()
            )
        } else {
            findNavController().navigate(SessionLinks.sessions())
        }
    }

    private fun onError(errorMessage: String) {
        dismissLoadingDialog()
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
    }

    private fun showLoadingDialog() {
        binding.loadingOverlay.isVisible = true
    }

    @VisibleForTesting
    internal fun updateQRCode() {
        idlingResource?.setState(IdlingState.WAITING)
        generateParkingCodeViewModel.generateQrCode()
            .observe(viewLifecycleOwner) { qrCodeResult ->
                idlingResource?.setState(IdlingState.RESUMED)
                qrCodeResult.success?.let { qrCode ->
                    dismissLoadingDialog()
                    if (qrCode.parked) {
                        navigateOnParked()
                        // Stops polling here because onFinish would otherwise restart the timer.
                        countDownTimer?.cancel()
                    }
                }
                qrCodeResult.error?.message?.let {
                    onError(it)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGenerateParkingCodeBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled here as well as in onFinish, so that no further ticks reach a destroyed
        // fragment.
        countDownTimer?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoadingDialog()
        checkQRCode()
    }
}
