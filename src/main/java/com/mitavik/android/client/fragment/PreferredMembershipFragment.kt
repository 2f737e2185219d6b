/*
 * Shows the Pro membership screen by loading the account's identification, then its membership
 * benefits, and filling a vertical list with only the benefits whose membershipTypeId is 20. The
 * identification decides whether the account can still upgrade. That choice sets the summary and
 * header visibility and the flag handed to the list adapter. One action button either walks
 * through a confirm dialog and a payment-method check, or calls the upgrade request. A successful
 * upgrade sets firstTimeSignUp and detaches and reattaches the fragment, so onViewCreated runs
 * again and plays a three-second overlay animation, while Braze and Branch events are logged on a
 * background dispatcher with any exception swallowed.
 */
package com.mitavik.android.client.fragment

import app.adapters.PreferredMembershipAdapter
import analytics.braze.events.BrazeEvent
import analytics.braze.events.PropertyValue
import app.parking.notifications.HeightAnimator
import app.dialog.alert.AlertDialogCallbacks
import app.dialog.alert.AlertDialogStrings
import app.ui.binding.ListScreenBinding
import app.ui.dialog.ConfirmDialog
import app.ui2.navigateToDirections
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.liveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitavik.android.client.MainNavDirections
import com.mitavik.android.client.NavigationDirections
import com.mitavik.android.client.R
import com.mitavik.android.client.api.repo.PreferredMemberRepo
import com.mitavik.android.client.models.AccountIdentification
import com.mitavik.android.client.models.MembershipBenefit
import com.mitavik.android.client.models.PreferredMembershipBenefits
import com.mitavik.location.LocationProvider
import com.mitavik.location.PMLocationProvider
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.mitavik.repo.payments.util.BillingMethodQueries
import io.mitavik.repo.user.UserRepo
import io.mitavik.utils.extensions.viewBinding
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.branch.referral.util.BranchEvent

/**
 * Every request callback checks isAdded before touching the binding, because responses can arrive
 * after the fragment has left its activity.
 */
class PreferredMembershipFragment :
    AppBaseFragment() {

    /**
     * Built anew each time the benefits arrive, and null until the first response.
     */
    var adapter: PreferredMembershipAdapter? = null
    var llm: LinearLayoutManager? = null
    /**
     * Set from canUpgradeMembership, true when the account cannot upgrade, and passed to the
     * adapter, so it has to be decided before the benefits are requested.
     */
    var isPreferredMember = false
    private var isPaymentAdded = false
    /**
     * Set true only after a successful upgrade; because it lives on the fragment instance, it
     * survives the detach and attach in refreshFragment and is cleared once the overlay collapses.
     */
    var firstTimeSignUp = false
    /**
     * Assigned in onCreateView through the viewBinding delegate.
     */
    var binding: ListScreenBinding by viewBinding()
    /**
     * Created in onCreate and used after an upgrade to reload the user.
     */
    lateinit var userRepo: UserRepo

    /**
     * Milliseconds the success overlay stays expanded before it collapses.
     */
    private val TIME_DELAY_MILLIS_SUCCESS = 3000
    /**
     * Assigned in onCreateView and read only by the analytics coroutines, whose try blocks catch
     * any exception from these reads.
     */
    private lateinit var locationProvider: LocationProvider

    /**
     * Reads the ad flag from the arguments, starts the tap analytics, builds the user repository
     * and sets screenRequiresAuth to true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isFromMitavikProAd = it.getBoolean(IS_FROM_MITAVIK_PRO_AD)
        }
        // Launched on Dispatchers.Default, so onCreate does not wait for it.
        logMitaVikProTapped()

        userRepo = UserRepo.create(requireContext())

        screenRequiresAuth = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = ListScreenBinding.inflate(inflater)
        locationProvider = PMLocationProvider(requireContext())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the request chain: identification first, then benefits, then the button wiring.
        parkViewModel.loadAccountIdentification(object :
            PreferredMemberRepo.AccountIdentificationListener {
            override fun onSuccess(identification: AccountIdentification?) {
                // Return if no longer attached to an activity
                if (!isAdded) {
                    return
                }

                // A null identification leaves isPreferredMember at its earlier value and changes
                // no visibility.
                identification?.let {
                    if (it.canUpgradeMembership) {
                        isPreferredMember = false
                        binding.summaryText.text = resources.getString(R.string.pro_summary)
                        binding.summaryText.visibility = View.VISIBLE
                        binding.headerLayout.visibility = View.VISIBLE
                        // isPaymentAdded hides the summary for one load and is then cleared, so a
                        // later load shows it again.
                        if (isPaymentAdded) {
                            binding.summaryText.visibility = View.GONE
                            isPaymentAdded = false
                        }
                    } else {
                        // No upgrade available means the account is already Pro, so the summary
                        // and empty-state views are hidden and the list gets 10 pixels of bottom
                        // padding.
                        isPreferredMember = true
                        binding.summaryText.visibility = View.GONE
                        binding.emptyLayout.visibility = View.GONE
                        binding.recyclerView.setPadding(0, 0, 0, 10)
                        // After an upgrade the overlay expands at once and collapses
                        // TIME_DELAY_MILLIS_SUCCESS (3000) ms later, and the flag is cleared
                        // inside that delayed runnable.
                        if (firstTimeSignUp) {
                            HeightAnimator.expand(binding.overlayLayout)
                            // The no-argument Handler posts to the looper of the thread running
                            // this callback.
                            Handler().postDelayed(
                                {
                                    firstTimeSignUp = false
                                    HeightAnimator.collapse(binding.overlayLayout)
                                },
                                TIME_DELAY_MILLIS_SUCCESS.toLong()
                            )
                        }
                    }
                }

                // Requested only after identification succeeds, so the adapter receives the
                // isPreferredMember just computed.
                parkViewModel.getPreferredMembershipBenefits(object :
                    PreferredMemberRepo.PreferredMembershipBenefitsListener {
                    override fun onSuccess(benefits: PreferredMembershipBenefits?) {
                        // Return if no longer attached to an activity
                        if (!isAdded) {
                            return
                        }

                        benefits?.let {
                            val membershipBenefits = benefits.membershipBenefits
                            val proOnlymembershipBenefits: MutableList<MembershipBenefit> =
                                ArrayList()

                            // For example, benefits with type ids 10, 20 and 20 produce a list of
                            // two items.
                            for (i in 0 until membershipBenefits.size) {
                                if (membershipBenefits[i].membershipTypeId == 20) { // Pro members ID
                                    proOnlymembershipBenefits.add(membershipBenefits[i])
                                }
                            }

                            // A new layout manager and adapter replace any from an earlier pass on
                            // every load.
                            llm = LinearLayoutManager(context)

                            llm!!.orientation = LinearLayoutManager.VERTICAL

                            binding.recyclerView.layoutManager = llm
                            adapter =
                                PreferredMembershipAdapter(
                                    isPreferredMember,
                                    proOnlymembershipBenefits
                                )
                            // Tells the RecyclerView that adapter changes do not alter its own
                            // size, which lets it skip a full relayout.
                            binding.recyclerView.setHasFixedSize(true)
                            binding.recyclerView.adapter = adapter
                        }

                        // The button's current label picks the action: the add-or-update-payment
                        // label opens the confirm dialog and any other label runs the upgrade; the
                        // listener is set even when benefits is null.
                        binding.actionButton.setOnClickListener {
                            if (binding.actionButton.text.toString() == resources.getString(
                                    R.string.add_or_update_payment_button
                                )
                            ) { // Add/update payment action
                                val title = resources.getString(R.string.permissions_title)
                                val body = resources.getString(R.string.pro_alert_modal_description)
                                val confirm = resources.getString(R.string.positive_button)
                                val cancel = resources.getString(R.string.negative_button)

                                val builder = AlertDialogStrings(title, body, confirm, cancel, false)
                                val dialog = ConfirmDialog.newInstance(builder)
                                // Not cancelable, so the dialog closes only through its two
                                // buttons, and each button dismisses it.
                                dialog.isCancelable = false
                                dialog.setListener(object :
                                    AlertDialogCallbacks {
                                    override fun onPositiveClicked() {
                                        dialog.dismiss()

                                        // Fetch payment methods
                                        liveData { emit(parkViewModel.paymentRepo.getPaymentMethods()) }.observe(viewLifecycleOwner, { result ->
                                            result.success?.let { data ->
                                                if (BillingMethodQueries.hasCreditPayPalOrWallet(data)) {
                                                    // When the stored methods pass
                                                    // hasCreditPayPalOrWallet, the button is relabelled
                                                    // so its next tap takes the upgrade branch, and the
                                                    // benefit list is swapped for the title, subtitle
                                                    // and icon.
                                                    binding.actionButton.text =
                                                        resources.getString(
                                                            R.string.pro_action_upgrade
                                                        )
                                                    binding.subtitleText.visibility =
                                                        View.VISIBLE
                                                    binding.titleText.visibility = View.VISIBLE
                                                    binding.iconImage.visibility = View.VISIBLE
                                                    binding.summaryText.visibility = View.GONE
                                                    binding.recyclerView.visibility = View.GONE
                                                } else {
                                                    // Otherwise the progress bar is shown and the user
                                                    // is sent to the payment screen.
                                                    showLoadingDialog()
                                                    findNavController().navigateToDirections(
                                                        MainNavDirections.actionPayment()
                                                    )
                                                }
                                            } ?: run {
                                                // Handle failure
                                                if (context != null) {
                                                    // Reached when success is null, and the context
                                                    // check keeps a detached fragment from building a
                                                    // toast.
                                                    Toast.makeText(
                                                        context,
                                                        getString(
                                                            io.mitavik.repo.payments.R.string.memberships_get_failed
                                                        ),
                                                        Toast.LENGTH_LONG
                                                    )
                                                        .show()
                                                }
                                            }

                                            // Checked separately from success, so a result with no
                                            // data and an error shows two toasts.
                                            result.error?.let { error ->
                                                context?.let {
                                                    Toast.makeText(
                                                        it,
                                                        error.message,
                                                        Toast.LENGTH_LONG
                                                    )
                                                        .show()
                                                }
                                            }
                                        })
                                    }

                                    override fun onNegativeClicked() {
                                        dialog.dismiss()
                                    }
                                })

                                // With no fragment manager the dialog is never shown.
                                fragmentManager?.let {
                                    dialog.show(it, "dialog")
                                }
                            } else {
                                // Upgrade branch, whose progress bar is hidden by onError or
                                // rebuilt by refreshFragment on success.
                                showLoadingDialog()
                                parkViewModel.updateToPreferredMembership(object :
                                    PreferredMemberRepo.PreferredMembershipGenericListener {
                                    override fun onSuccess(response: String) {
                                        // Return if no longer attached to an activity
                                        if (!isAdded) {
                                            return
                                        }

                                        // The profile reload is not awaited, so the flag, the
                                        // refresh and the analytics below run straight away.
                                        lifecycleScope.launch {
                                            // Refresh user profile
                                            withContext(Dispatchers.Default) {
                                                userRepo.getUserAsync(true)
                                            }
                                        }

                                        // Must be set before refreshFragment so that the rebuilt
                                        // view plays the success overlay.
                                        firstTimeSignUp = true
                                        refreshFragment()
                                        logMitaVikProUpgraded()
                                    }

                                    override fun onError(errorMessage: String) {
                                        dismissLoadingDialog()
                                        context?.let {
                                            Toast.makeText(it, errorMessage, Toast.LENGTH_LONG)
                                                .show()
                                        }
                                    }
                                })
                            }
                        }

                        // Hides the progress bar after the benefits response, whether or not it
                        // carried data.
                        dismissLoadingDialog()
                    }

                    // Errors only hide the progress bar, and the screen keeps whatever it showed
                    // before.
                    override fun onError(errorMessage: String) {
                        dismissLoadingDialog()
                    }
                })
            }

            // A failed identification also skips the benefits request and the button wiring.
            override fun onError(errorMessage: String) {
                dismissLoadingDialog()
            }
        })
    }

    /**
     * Detaching and reattaching this same instance destroys and rebuilds its view, so onCreateView
     * and onViewCreated run again and restart the whole request chain, while fields such as
     * firstTimeSignUp keep their values.
     */
    fun refreshFragment() {
        if (fragmentManager != null) {
            fragmentManager?.beginTransaction()
                ?.detach(
                    this
                )?.attach(this)?.commit()
        }
    }

    /**
     * Shown before the upgrade request and before navigating to payment.
     */
    fun showLoadingDialog() {
        binding.progressBar.visibility = View.VISIBLE
    }

    /**
     * Safe to call from late callbacks, since it returns without touching the view once the
     * fragment is no longer added.
     */
    fun dismissLoadingDialog() {
        // Return if no longer attached to an activity
        if (!isAdded) {
            return
        }

        binding.progressBar.visibility = View.GONE
    }

    /**
     * Logs a Braze tap event with the city-and-state text, the state name and the current time,
     * but only while a context is present.
     */
    private fun logMitaVikProTapped() {
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                val locationDetails = locationProvider.getCityState()
                context?.let {
                    BrazeEvent.MitaVikProTap(
                        PropertyValue.CityStateProperty(locationDetails.toString()),
                        PropertyValue.StateProperty(locationDetails?.stateName),
                        PropertyValue.DateProperty(Calendar.getInstance().time)
                    ).logEvent(it)
                }
            } catch (ex: Exception) {
                // Analytics failures are ignored
            }
        }
    }

    /**
     * Logs the Braze Pro event and then a Branch UNLOCK_ACHIEVEMENT event carrying an empty
     * BranchUniversalObject; one try covers both, so an exception in the Braze part also skips the
     * Branch event.
     */
    fun logMitaVikProUpgraded() {
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                // Log Braze MitaVik Pro Upgraded event
                context?.let {
                    val locationDetails = locationProvider.getCityState()
                    BrazeEvent.MitaVikPro(
                        PropertyValue.CityStateProperty(locationDetails.toString()),
                        PropertyValue.StateProperty(locationDetails?.stateName),
                        PropertyValue.DateProperty(Calendar.getInstance().time)
                    ).logEvent(it)
                }

                val branchUniversalObject = BranchUniversalObject()
                BranchEvent(BRANCH_STANDARD_EVENT.UNLOCK_ACHIEVEMENT).addContentItems(branchUniversalObject)
                    .logEvent(context)
            } catch (ex: Exception) {
                // Analytics failures are ignored
            }
        }
    }

    companion object {
        /**
         * Held in the companion, so every instance of this fragment shares one value, overwritten
         * from the arguments in each onCreate.
         */
        private var isFromMitavikProAd: Boolean = false
        /**
         * Canonical class name, usable as a tag for this fragment.
         */
        val TAG = PreferredMembershipFragment::class.java.canonicalName
        /**
         * Bundle key for the ad flag read in onCreate.
         */
        private const val IS_FROM_MITAVIK_PRO_AD = "is_from_mitavik_pro_ad"
    }
}
