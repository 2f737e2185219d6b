/*
 * Lets the user enter or scan a promotion code and apply it either to the account or to an active
 * parking session. onViewCreated picks the mode from the parkingSessionId navigation argument and,
 * for a session, fetches its detail into mParkingSession. The submit button then runs
 * addPromotion, which calls the view model for the chosen mode. In account mode a successful add
 * goes on to loadPromotion, which reloads the zone's promotions and updates the active request
 * before popping back.
 */
package com.mitavik.android.client.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.callbacks.PromotionCodeCallback
import app.callbacks.PromotionCodesCallback
import com.mitavik.android.client.R
import com.mitavik.android.client.api.ActiveParkingPromotionCodeResponse
import com.mitavik.android.client.api.PromotionCodeResponse
import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.android.client.api.repo.ParkingSessionRepo
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import com.mitavik.android.client.databinding.FragmentPromotionAddBinding
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.zone.PromotionCode
import io.mitavik.utils.extensions.viewBinding
import app.ui2.navigateToDirections
import app.ui2.popBackStack2
import com.mitavik.android.client.NavigationDirections

class AddPromotionFragment : AppBaseFragment() {
    /**
     * The mode is chosen once in onViewCreated: ACTIVE_SESSION when args.parkingSessionId is above
     * zero, otherwise it stays ACCOUNT.
     */
    private enum class AddMode {
        ACCOUNT, ACTIVE_SESSION
    }

    val args: AddPromotionFragmentArgs by navArgs()

    private var binding: FragmentPromotionAddBinding by viewBinding()
    private var mMode = AddMode.ACCOUNT
    /**
     * Holds the first action of the fetched session. It stays null until getActiveSessionDetail
     * succeeds with a non-empty action list.
     */
    private var mParkingSession: ActionInfo? = null

    /**
     * Written into both the view model's display text and the input field on every resume.
     */
    private var promoCodeAdded: String = ""

    private fun addPromotion() {
        if (mMode == AddMode.ACTIVE_SESSION) {
            // Returns without sending a request if the session detail has not loaded or has no
            // applied discounts, so a tap made before the fetch completes does nothing.
            val session = mParkingSession ?: return
            val appliedDiscounts = session.priceDetail?.appliedDiscounts ?: return
            parkViewModel.addActiveParkingPromotionCode(session.id, binding.inputText.text.toString(), appliedDiscounts,
                object : MitaVikRepo.Companion.ActiveParkingPromotionCallback {
                    override fun onSuccess(response: ActiveParkingPromotionCodeResponse) {
                        if (!isAdded) {
                            return
                        }
                        // Promotion errors are reported through the shared message value and the
                        // screen stays open. Without errors the screen pops back.
                        if (response.hasAddPromoErrors()) {
                            zoneViewModel.value.getMessage().value = response.addPromoErrors?.message
                        } else {
                            findNavController().popBackStack2()
                        }
                    }

                    override fun onError(errorMessage: String?) {
                        zoneViewModel.value.getMessage().value = errorMessage
                    }
                })
        } else {
            parkViewModel.addPromotion(binding.inputText.text.toString(), object : PromotionCodeCallback {
                override fun onPromotionCode(response: PromotionCodeResponse) {
                    if (!isAdded) {
                        return
                    }
                    // The zone code is needed to reload that zone's promotions. With no zone
                    // selected, the screen just navigates up once the code is added.
                    val internalZoneCode = parkViewModel.getZone()?.internalZoneCode
                    if (internalZoneCode == null) {
                        findNavController().navigateUp()
                        return
                    }

                    loadPromotion(response, internalZoneCode)
                }

                override fun onError(errorMessage: String) {
                    if (!isAdded) {
                        return
                    }
                    // The error text passed in is not shown; the generic unknown_error string is
                    // shown instead.
                    zoneViewModel.value.getMessage().value = getString(R.string.unknown_error)
                }
            })
        }
    }

    /**
     * Opens the scanner only if camera permission is already granted. Does nothing when the
     * fragment is detached.
     */
    private fun onPromoScan() {
        val fragmentActivity = activity ?: return
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(fragmentActivity, Manifest.permission.CAMERA)) {
            val action =
                NavigationDirections.actionGlobalNewScanner(2)

            findNavController().navigateToDirections(action)
        }
    }

    /**
     * Success is signalled by addPromoErrors.errorType equal to "Added". Any other errorType hides
     * the spinner and toasts the response's message, and the screen stays open. On success the
     * zone's promotions are reloaded and stored in the view model before the back stack is popped.
     */
    fun loadPromotion(promotionCodeResponse: PromotionCodeResponse, internalZoneCode: String) {
        if (promotionCodeResponse.addPromoErrors.errorType == "Added") {
            parkViewModel.loadZonePromotions(internalZoneCode, object : PromotionCodesCallback {
                override fun onSuccess(promo: ArrayList<PromotionCode>) {
                    if (!isAdded) {
                        return
                    }
                    parkViewModel.setPromotionCodes(promo)
                    if (parkViewModel.getPromotionCodes().isNotEmpty()) {
                        // The active request's selected discounts are refreshed only when at least
                        // one promotion code came back. An empty list leaves them unchanged.
                        parkViewModel.getActiveRequest().selectedDiscounts = parkViewModel.getSelectedDiscounts()
                    }
                    findNavController().popBackStack2()
                }

                override fun onError() {
                    if (!isAdded) {
                        return
                    }
                    dismissLoadingDialog()
                    Toast.makeText(context, getString(R.string.error_loading_promotions), Toast.LENGTH_LONG).show()
                }
            })
        } else {
            dismissLoadingDialog()
            Toast.makeText(
                context, promotionCodeResponse.addPromoErrors.message,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun dismissLoadingDialog() {
        binding.progressBar.visibility = View.GONE
    }

    private fun showLoadingDialog() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        screenRequiresAuth = true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.help_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPromotionAddBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // The view model and the field show the same text, so both are set from one value.
        parkViewModel.setDisplayText(promoCodeAdded)
        binding.inputText.setText(promoCodeAdded)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.submitButton.setOnClickListener {
            addPromotion()
        }

        binding.inputLayout.setEndIconOnClickListener {
            onPromoScan()
        }

        // check if we're adding a promotion to an active parking session
        if (args.parkingSessionId > 0) {
            mMode = AddMode.ACTIVE_SESSION
            // The spinner stays visible while the session is fetched, and both callbacks hide it.
            showLoadingDialog()
            parkViewModel.getActiveSessionDetail(
                args.parkingSessionId,
                object : ParkingSessionRepo.ParkingSessionListener {
                    override fun onSuccess(response: ParkingSessionResponse?) {
                        if (!isAdded) {
                            return
                        }
                        dismissLoadingDialog()
                        if (response != null && response.actions.isNotEmpty()) {
                            // Only the first action of the response is used as the session for the
                            // promo request.
                            mParkingSession = response.actions[0]
                        }
                    }

                    override fun onError(errorMessage: String) {
                        if (!isAdded) {
                            return
                        }
                        dismissLoadingDialog()
                        zoneViewModel.value.getMessage().value = errorMessage
                    }
                }
            )
        }
    }
}
