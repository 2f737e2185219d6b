/*
 * Builds a menu screen of section headers and entries whose content depends on login state and
 * remote configuration flags, with a sign-in/sign-up panel and an email verification banner.
 * getListItems assembles the rows once, when the view is created, and also switches the
 * registration panel, so it needs the inflated binding. Taps come back through onClick carrying
 * only the row title, which is matched against the same string resources used to build the rows.
 * From there a tap leads to a navigation action, a browser link, a dialog or chat support. For
 * logged-in users with email verification enabled, updateUser fetches the account off the main
 * thread and drives the banner and a shared activity-scoped flag.
 */
package com.mitavik.android.client.fragment

import account.LegacyAccount
import app.ui.moremenu.EntryItem
import app.ui.moremenu.MoreMenuAdapter
import app.ui.moremenu.MoreMenuItem
import app.ui.moremenu.SectionItem
import viewholders.EntryViewHolder
import analytics.braze.events.BrazeEvent
import analytics.events3.NavigateToAccountSettingsEvent
import events.NavigateToBusinessAcquisitionEvent
import analytics.events3.NavigatetoBusinessContactFormEvent
import events.NavigateToChatSupportEvent
import analytics.events3.NavigateToEmailVerificationScreenEvent
import analytics.events3.NavigateToLogInEvent
import analytics.events3.NavigateToSignUpEvent
import app.analytics.events.AcctSettingsSelectCreateAcctEvent
import app.analytics.events.AcctSettingsSelectSignInEvent
import app.analytics.events.AcctSettingsSelectVehiclesEvent
import app.deeplink.AccountSettingsLinks
import app.deeplink.EmailVerificationLinks
import app.deeplink.EntryLinks
import app.loading.LoadingViewModel
import app.ui2.navigateTo
import app.ui2.navigateToDeepLink
import app.ui2.navigateToDeepLinkSafely
import app.ui2.navigateToDirections
import app.ui2.navigateWithArgsSafely
import app.parking.notifications.NetworkUtils
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mitavik.android.client.ChatSupportFeature
import com.mitavik.android.client.NavigationDirections
import com.mitavik.android.client.R
import com.mitavik.android.client.databinding.FragmentMoreBinding
import com.mitavik.android.client.views.RegistrationView
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.utils.extensions.viewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zendesk.chat.ChatEngine
import zendesk.messaging.MessagingActivity

/**
 * Receives entry taps through EntryClickListener.onClick, which is handed only the tapped row's
 * title text.
 */
class MoreNavigationFragment : AppBaseFragment(), EntryViewHolder.EntryClickListener {
    /**
     * Assigned in onCreateView; getListItems and updateUser both read it, so they only work after
     * inflation.
     */
    var binding: FragmentMoreBinding by viewBinding()
    /**
     * Scoped to the activity, so the same LoadingViewModel instance is seen by the host activity
     * and its other fragments. Being a Lazy, it is created on the first .value read in updateUser,
     * which is also when the factory's requireActivity call runs.
     */
    private val globalEvents: Lazy<LoadingViewModel> = activityViewModels {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }
    /**
     * lateinit and assigned in onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var moreAdapter: MoreMenuAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMoreBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list is built once here, so a change in login state or flags shows only after the
        // view is created again.
        moreAdapter = MoreMenuAdapter(getListItems(), this)

        binding.recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        binding.recyclerView.adapter = moreAdapter
        // The primary button leads to sign-in and the secondary to account creation; each logs two
        // analytics events before following its deep link.
        binding.registrationView.setListener(object : RegistrationView.RegistrationViewListener {
            override fun onPrimaryClick() {
                analyticsLogger.logEvent(AcctSettingsSelectSignInEvent())
                analyticsLogger.logEvent(NavigateToLogInEvent())
                navigateToDeepLinkSafely(EntryLinks.login())
            }

            override fun onSecondaryClick() {
                analyticsLogger.logEvent(AcctSettingsSelectCreateAcctEvent())
                analyticsLogger.logEvent(NavigateToSignUpEvent())
                navigateToDeepLinkSafely(EntryLinks.accountCreate())
            }
        })

        // Only logged-in users get the banner check, and only while the verification flag is on;
        // otherwise the banner keeps its layout default.
        if (parkViewModel.isLoggedIn() && ConfigBehavior.isFeatureEnabled(FeatureFlags.EXISTING_USER_EMAIL_VERIFICATION_ENABLED)) {
            // launchWhenStarted holds the block until the fragment is started. The two calls run
            // in sequence, first with forceUpdate false and then true, so the banner is set from
            // the first result and then set again from the second.
            lifecycleScope.launchWhenStarted {
                updateUser(false)
                updateUser(true)
            }
        }

        // The device token must be non-null when the banner is tapped, because the !! throws
        // NullPointerException otherwise.
        binding.emailVerifyAlert.setOnClickListener {
            findNavController().navigateToDeepLink(
                EmailVerificationLinks.emailVerification(parkViewModel.getDeviceToken()!!, 0, true)
            )
            analyticsLogger.trackEvent(NavigateToEmailVerificationScreenEvent(source = "settings"))
        }
    }

    /**
     * The message has two lines: the version label followed by the version name, then the build
     * label followed by the build number. If the fragment has no activity, let yields null and the
     * ?.show() is skipped, so no dialog appears.
     */
    private fun appInfoAlert() {
        activity?.let {
            val builder = AlertDialog.Builder(it)
            val versionName = "${resources.getString(R.string.version_name)} ${NetworkUtils.getVersionName(it)}"
            val buildNumber = "${resources.getString(R.string.build_number)} ${NetworkUtils.getBuildNumber()}"
            builder.setMessage(versionName + "\n" + buildNumber)
            builder.create()
        }?.show()
    }

    private fun callB2bMixpanelEvent() {
        analyticsLogger.logEvent(NavigatetoBusinessContactFormEvent())
    }

    /**
     * Logs the business contact event, then opens the remotely configured form URL, or the
     * built-in default, with an ACTION_VIEW intent; nothing opens when the fragment has no
     * context.
     */
    private fun showB2BWebView() {
        callB2bMixpanelEvent()
        val intent = Intent(
            Intent.ACTION_VIEW, Uri.parse(
                ConfigBehavior.getUrl(
                    StringFields.B2B_PARKING_INFO,
                    "https://share.hsforms.com/FORM_ID"
                )
            )
        )
        context?.startActivity(intent)
    }

    private fun showChatSupportFeature() {
        // valueOf needs the exact constant name, and any exception falls back to off. For example,
        // "zendesk" gives zendesk, while "Zendesk", an empty string or an unknown name gives off.
        // getListItems parses the same way, so the chat row exists only when this parse is not
        // off.
        val chatSupport: ChatSupportFeature = try {
            ChatSupportFeature.valueOf(ConfigBehavior.getString(StringFields.CHAT_FEATURE))
        } catch (e: Exception) {
            ChatSupportFeature.off
        }
        // off and any other constant take the else branch and do nothing.
        when (chatSupport) {
            ChatSupportFeature.ujet -> {
                analyticsLogger.logEvent(NavigateToChatSupportEvent())
                // getUjetJwt runs in lifecycleScope, so it is cancelled if the fragment's
                // lifecycle ends first; its outcome is handled by UjetSupportCallback.
                lifecycleScope.launch {
                    parkViewModel.getUjetJwt(UjetSupportCallback(this@MoreNavigationFragment))
                }
            }

            ChatSupportFeature.zendesk -> {
                // Opens the Zendesk messaging screen with the chat engine; it is skipped when
                // there is no context.
                context?.let {
                    MessagingActivity.builder()
                        .withEngines(ChatEngine.engine())
                        .show(it)
                }
            }

            else -> return
        }
    }

    /**
     * Opens a fixed hotline URL; unlike showMKEPermit, there is no remote override.
     */
    private fun showHotline() {
        val intent = Intent(
            Intent.ACTION_VIEW, Uri.parse(
                "https://cityhotline.example/311_main.aspx"
            )
        )
        context?.startActivity(intent)
    }

    /**
     * The permit URL comes from remote config and falls back to the built-in default when the
     * config has none.
     */
    private fun showMKEPermit() {
        val urlMKEPermit =
            ConfigBehavior.getUrl(
                StringFields.URL_MKE_PERMIT,
                "https://permits.example/PermitSites/CityPermits"
            )
        val intent = Intent(
            Intent.ACTION_VIEW, Uri.parse(
                urlMKEPermit
            )
        )
        context?.startActivity(intent)
    }

    private fun showMKETrolley() {
        val intent = Intent(
            Intent.ACTION_VIEW, Uri.parse(
                "https://streetcar.example/"
            )
        )
        context?.startActivity(intent)
    }

    /**
     * The fetch runs on Dispatchers.IO, and the view updates after withContext run back on the
     * calling coroutine's dispatcher. The local isVisible is the inverse of the banner's
     * visibility: it is true when the email is verified, or when there is no pending email but an
     * unverified one exists. For example, emailVerified false with an empty pendingEmail and a
     * non-empty unverifiedEmail gives true, which hides the banner. A non-empty pendingEmail with
     * emailVerified false gives false, which shows it.
     */
    private suspend fun updateUser(forceUpdate: Boolean) {
        val user: LegacyAccount = withContext(Dispatchers.IO) {
            parkViewModel.fetchUserEntity(forceUpdate)
        }

        val isVisible = user.emailVerified ||
            (user.pendingEmail.isNullOrEmpty() && !user.unverifiedEmail.isNullOrEmpty())

        binding.emailVerifyAlert.isVisible = !isVisible
        // Mirrors the banner state into the shared activity-scoped model so other observers see
        // the same value.
        globalEvents.value.getVisible().value = !isVisible
    }

    /**
     * Rows are added in this order: the optional channel section, the account and support sections
     * for logged-in users, then the general section. Titles double as onClick keys, so two rows
     * with the same text trigger the same action. With every flag off and chat off, a logged-in
     * user gets 14 rows: 1 account header and 5 entries, 1 support header and 1 promotions row, 1
     * general header and 3 entries, app info, and logout. A logged-out user gets 5 rows.
     */
    fun getListItems(): ArrayList<MoreMenuItem> {
        val items = arrayListOf<MoreMenuItem>()

        // The experimental channel section comes first, and only while its flag is on.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.EXPERIMENTAL_FEATURE_CHANNEL)) {
            items += SectionItem(
                resources.getString(R.string.more_page_section_channels),
                resources.getColor(R.color.dark_gray, null)
            )
            items += EntryItem(
                resources.getString(R.string.more_page_experimental_channel),
                R.drawable.ic_mint_16_48
            )
        }

        if (parkViewModel.isLoggedIn()) {
            // getListItems also sets the registration panel's visibility as a side effect: hidden
            // when logged in, shown otherwise.
            binding.registrationView.visibility = View.GONE
            items += SectionItem(
                resources.getString(R.string.more_page_section_account),
                resources.getColor(R.color.dark_gray, null)
            )
            items += EntryItem(
                resources.getString(R.string.more_page_vehicles),
                R.drawable.ic_vehicles_16dp
            )
            items += EntryItem(
                resources.getString(R.string.more_page_payment_methods),
                R.drawable.ic_payment_method_16dp
            )
            items += EntryItem(
                resources.getString(R.string.more_page_favorites),
                R.drawable.ic_fav_white_24dp
            )
            items += EntryItem(
                resources.getString(R.string.more_page_settings),
                R.drawable.ic_notification_16dp
            )
            items += EntryItem(
                resources.getString(R.string.more_page_account_settings),
                R.drawable.ic_shield_24dp
            )
            // These optional rows pass a subtitle as the third argument; the other entries have
            // none.
            if (ConfigBehavior.isFeatureEnabled(FeatureFlags.AVAILABILITY_INRIX_ENABLED)) {
                items += EntryItem(
                    resources.getString(R.string.more_page_preferred_membership),
                    R.drawable.ic_preferred_membership_16dp,
                    resources.getString(R.string.more_page_preferred_membership_subtitle)
                )
            }
            if (ConfigBehavior.isFeatureEnabled(FeatureFlags.B2B_PARKING_INFO)) {
                items += EntryItem(
                    resources.getString(R.string.more_page_for_business),
                    R.drawable.ic_home_office_24dp,
                    resources.getString(R.string.more_page_for_business_subtitle)
                )
            }

            items += SectionItem(
                resources.getString(R.string.more_page_section_support),
                resources.getColor(R.color.dark_gray)
            )
            items += EntryItem(
                resources.getString(R.string.more_page_promotions),
                R.drawable.ic_promo_24dp
            )
        } else {
            binding.registrationView.visibility = View.VISIBLE
        }

        items += SectionItem(
            resources.getString(R.string.more_page_section_general),
            resources.getColor(R.color.dark_gray, null)
        )
        items += EntryItem(
            resources.getString(R.string.more_page_privacy_policy),
            R.drawable.ic_privacy_policy_16dp
        )
        items += EntryItem(
            resources.getString(R.string.more_page_terms_conditions),
            R.drawable.ic_terms_16dp
        )
        items += EntryItem(
            resources.getString(R.string.more_page_help),
            R.drawable.ic_help_24dp
        )
        val chatSupport: ChatSupportFeature = try {
            ChatSupportFeature.valueOf(ConfigBehavior.getString(StringFields.CHAT_FEATURE))
        } catch (e: Exception) {
            ChatSupportFeature.off
        }

        // The chat row appears for any parsed value other than off.
        if (chatSupport != ChatSupportFeature.off) {
            items += EntryItem(
                resources.getString(R.string.more_page_chat_support),
                R.drawable.ic_headset_16dp
            )
        }

        items += EntryItem(
            resources.getString(R.string.more_page_app_info),
            R.drawable.ic_gps2_24dp
        )

        // Logout is always the last row and appears only for logged-in users.
        if (parkViewModel.isLoggedIn()) {
            items += EntryItem(
                resources.getString(R.string.more_page_logout),
                R.drawable.ic_exit_24dp
            )
        }

        return items
    }

    /**
     * when compares the title to each resource string in turn with equals, and the first match
     * wins. A title that matches no branch does nothing.
     */
    override fun onClick(title: String) {
        when (title) {
            resources.getString(R.string.more_page_experimental_channel) -> findNavController().navigateTo(R.id.action_moreNavigationFragment_to_homeFragment)
            resources.getString(R.string.more_page_vehicles) -> {
                analyticsLogger.logEvent(AcctSettingsSelectVehiclesEvent())
                // Vehicle list and payment options receive a mode argument of 1 through a bundle.
                findNavController().navigateWithArgsSafely(R.id.action_moreNavigationFragment_to_vehicleListFragment, bundleOf("vehicleMode" to 1))
            }
            resources.getString(R.string.more_page_account_settings) -> {
                analyticsLogger.logEvent(NavigateToAccountSettingsEvent())
                navigateToDeepLinkSafely(AccountSettingsLinks.accountSettings())
            }
            resources.getString(R.string.more_page_chat_support) -> {
                showChatSupportFeature()
            }
            resources.getString(R.string.more_page_redirect) -> findNavController().navigateToDirections(MoreNavigationFragmentDirections.actionToFirstStep())
            resources.getString(R.string.more_page_contact_us) -> findNavController().navigateToDirections(MoreNavigationFragmentDirections.actionToSecondStep())
            resources.getString(R.string.more_page_favorites) -> findNavController().navigateToDirections(MoreNavigationFragmentDirections.actionToThirdStep())
            resources.getString(R.string.more_page_privacy_policy) -> {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(ConfigBehavior.getUrl(StringFields.URL_PRIVACY_POLICY, "https://company.example/privacy-policy"))
                )
                context?.startActivity(intent)
            }
            resources.getString(R.string.more_page_terms_conditions) -> {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(ConfigBehavior.getUrl(StringFields.URL_TERMS_AND_CONDITIONS, "https://company.example/terms-of-use"))
                )
                context?.startActivity(intent)
            }
            resources.getString(R.string.more_page_app_info) -> appInfoAlert()
            resources.getString(R.string.more_page_help) -> {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(ConfigBehavior.getUrl(StringFields.URL_ZEN_DESK_HELP, "https://support.company.example/hc/en-us?mobile_site=false"))
                )
                context?.startActivity(intent)
            }
            resources.getString(R.string.more_page_section_general) -> {
                // Do nothing
            }
            resources.getString(R.string.more_page_hotline) -> showHotline()
            resources.getString(R.string.more_page_trolley) -> showMKETrolley()
            resources.getString(R.string.more_page_permit) -> showMKEPermit()
            resources.getString(R.string.more_page_settings) -> findNavController().navigateToDirections(MoreNavigationFragmentDirections.actionToFourthStep())
            resources.getString(R.string.more_page_payment_methods) -> {
                BrazeEvent.PaymentMethodTap.logEvent(requireContext())
                findNavController().navigateWithArgsSafely(R.id.action_moreNavigationFragmentToPaymentOptionView, bundleOf("paymentMode" to 1))
            }
            resources.getString(R.string.more_page_preferred_membership) -> findNavController().navigateToDirections(NavigationDirections.actionGlobalPreferredMembership())
            // With acquisition enabled, the tap logs two events and opens the in-app business
            // flow; otherwise it falls back to the external contact form.
            resources.getString(R.string.more_page_for_business) -> {
                if (ConfigBehavior.isFeatureEnabled(FeatureFlags.B2B_ACQUISITION_ENABLED)) {
                    analyticsLogger.logEvent(NavigateToBusinessAcquisitionEvent())
                    BrazeEvent.ForBusinessTapped.logEvent(requireContext())
                    findNavController().navigateToDirections(MoreNavigationFragmentDirections.actionToFifthStep())
                } else {
                    showB2BWebView()
                }
            }
            // Promotions are opened with an argument of 0.
            resources.getString(R.string.more_page_promotions) -> findNavController().navigateToDirections(MoreNavigationFragmentDirections.actionToListPromotions(0))
            resources.getString(R.string.more_page_logout) -> logout()
        }
    }
}
