/*
 * Shows the user's parking sessions in a tabbed pager and asks for a store review once sessions
 * load. onViewCreated sets up the pager and tabs, marks the token as refreshing and requests
 * active sessions with this fragment as the callback. onParkingSessionSuccess splits the returned
 * actions into upcoming reservations and everything else, picks a tab and posts both lists on the
 * EventBus. It then may show a review dialog, limited by a feedback flag and date kept in the
 * secondary preferences store that the dialog's buttons and dismiss handler update.
 */
package com.mitavik.android.client.fragment

import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.callbacks.ParkingSessionCallback
import app.loading.LoadingViewModel
import app.prefs.PreferencesStore
import com.google.android.material.tabs.TabLayoutMediator
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.R
import com.mitavik.android.client.databinding.FragmentNewParkingSessionBinding
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import adapters.ParkingSessionPagerAdapter
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.utils.extensions.viewBinding
import io.mitavik.utils.utils.DateFormatter
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale
import zendesk.chat.ChatEngine
import zendesk.messaging.MessagingActivity

/**
 * Passes itself to getActiveSessions, so results come back through the ParkingSessionCallback
 * methods below.
 */
class ParkingSessionFragment : AppBaseFragment(), ParkingSessionCallback {

    companion object {
        private val TAG = ParkingSessionFragment::class.java.canonicalName
    }

    /**
     * Assigned in onViewCreated; reading it before then throws.
     */
    private lateinit var parkingSessionAdapter: ParkingSessionPagerAdapter

    /**
     * Scoped to the activity, so the message posted on error reaches observers outside this
     * fragment; it is read through value.
     */
    private val globalEvents: Lazy<LoadingViewModel> = activityViewModels<LoadingViewModel> {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    private val args: ParkingSessionFragmentArgs by navArgs()

    /**
     * Assigned in onCreateView and read by every later view access.
     */
    var binding: FragmentNewParkingSessionBinding by viewBinding()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The move transition only runs once onViewCreated releases the postponed enter
        // transition.
        val enterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
        sharedElementEnterTransition = enterTransition
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNewParkingSessionBinding.inflate(inflater)
        return binding.root
    }

    @Suppress("TooGenericExceptionCaught", "LongMethod", "MagicNumber", "NestedBlockDepth", "CyclomaticComplexMethod", "LongMethod")
    override fun onParkingSessionSuccess(result: ParkingSessionResponse?) {
        // The response can arrive after the fragment is detached, when binding, resources and
        // requireActivity would fail.
        if (!isAdded) {
            return
        }
        val reservations = arrayListOf<ActionInfo>()
        val infoList = arrayListOf<ActionInfo>()

        // Actions with zone type id 2 that are upcoming become reservations and all others go to
        // infoList; for example, three actions with one such reservation give lists of one and
        // two. A null result or null actions leaves both lists empty, but they are still posted
        // below.
        result?.actions?.let { actions ->
            for (i in actions.indices) {
                if (actions[i].zone?.typeId == 2 && actions[i].isUpcoming) {
                    reservations.add(actions[i])
                } else {
                    infoList.add(actions[i])
                }
            }
        }
        if (reservations.isNotEmpty()) {
            // Ascending order puts the earliest local start date first.
            reservations.sortWith { lhs, rhs -> lhs.getStartDateLocal().compareTo(rhs.getStartDateLocal()) }
        }
        // Both lists non-empty selects tab 0. Only reservations, with the reservations flag on,
        // selects tab 1. Any other case leaves the current tab.
        if (reservations.isNotEmpty() && infoList.isNotEmpty()) {
            binding.viewPager.setCurrentItem(0, true)
        } else if (infoList.isEmpty() && reservations.isNotEmpty() && ConfigBehavior.isFeatureEnabled(FeatureFlags.RESERVATIONS_ENABLED)) {
            binding.viewPager.setCurrentItem(1, true)
        }
        // Ends the refreshing state set in onViewCreated.
        parkViewModel.setTokenRefreshing(false)
        // Active sessions are always posted, while reservations are posted only when the
        // reservations flag is on.
        EventBus.getDefault().post(ParkViewModel.ActiveSessionsHolder(infoList))
        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.RESERVATIONS_ENABLED)) {
            EventBus.getDefault().post(ParkViewModel.SessionsState(reservations))
        }
        // The review prompt is considered only when at least one action came back.
        if (reservations.isNotEmpty() || infoList.isNotEmpty()) {
            val preferencesStore: PreferencesStore = parkViewModel.getSecondaryStorage()
            val oldDate: ZonedDateTime
            // A stored "Yes" stops the prompt for good, while "No" allows it again once the
            // interval below has passed.
            if ("Yes" != preferencesStore.getFeedbackTaken() &&
                ConfigBehavior.isFeatureEnabled(FeatureFlags.SHOW_NATIVE_REVIEW_PROMPT)
            ) {

                val now =
                    ZonedDateTime.now()
                val formatter = DateFormatter.formatterForZone(
                    "yyyy-MM-dd",
                    Locale.getDefault(),
                    ZoneId.systemDefault()
                )

                // An empty date means the prompt was never dismissed, so it shows at once. A
                // stored date is measured from its midnight in the system zone, not from when it
                // was saved.
                if (preferencesStore.getFeedbackTakenDate().isNotEmpty()) {
                    oldDate = LocalDate.parse(preferencesStore.getFeedbackTakenDate(), formatter)
                        .atStartOfDay(ZoneId.systemDefault())
                    val diff = now.toInstant().toEpochMilli() - oldDate.toInstant().toEpochMilli()
                    // Ask again only once the last answer is older than 90 days
                    if (diff <= 7776000000L) {
                        return
                    }
                }

                val client = context as Context

                val builder = AlertDialog.Builder(client, R.style.AlertDialogCustomTheme)
                val inflater = layoutInflater
                val view = inflater.inflate(R.layout.new_review_modal, null)
                val messageTextView = view.findViewById<TextView>(R.id.review_modal_dialog_text)
                // The message joins two strings, and only the second is bold and colored.
                val text1 = SpannableString(resources.getString(R.string.review_modal_text_1))
                val text2 =
                    SpannableString(resources.getString(R.string.review_modal_text_2))
                val lorryReviewChat = resources.getColor(R.color.lorry_review_chat)
                text2.setSpan(StyleSpan(Typeface.BOLD), 0, text2.length, 0)
                text2.setSpan(
                    ForegroundColorSpan(lorryReviewChat),
                    0, text2.length, 0
                )
                val text = SpannableStringBuilder()
                text.append(text1)
                text.append(text2)
                messageTextView.text = text

                builder.setView(view)
                // Stores "Yes" before leaving the app. The dialog then dismisses, so dismissReview
                // also records today's date without overwriting the answer.
                builder.setPositiveButton(R.string.review_ok) { _, _ ->
                    preferencesStore.setFeedbackTaken("Yes")
                    val manager = requireActivity().packageManager
                    var url: String
                    var packageName = ""
                    // Looks up this app's own package name and falls back to an empty string if
                    // the lookup fails.
                    packageName = if (null != manager) {
                        try {
                            val info = manager.getPackageInfo(requireActivity().packageName, 0)
                            info.packageName
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                            ""
                        }
                    } else {
                        ""
                    }
                    // If the store app package can be found, the market scheme opens it directly.
                    // Otherwise the lookup throws, and the web store page is used instead.
                    url = try {
                        manager!!.getPackageInfo("com.android.vending", 0)
                        "market://details?id=$packageName"
                    } catch (e: Exception) {
                        "https://play.google.com/store/apps/details?id=$packageName"
                    }
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                                Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                    startActivity(intent)
                }
                builder.setNeutralButton(R.string.review_cancel) { dialog, _ -> dialog.dismiss() }

                // Every close, whether by button, back press or the chat tap, goes through
                // dismissReview.
                builder.setOnDismissListener { dismissReview(preferencesStore) }

                val dialog = builder.show()
                // Tapping the message opens the messaging chat and then closes the dialog, which
                // records the dismissal.
                messageTextView.setOnClickListener {
                    context?.let {
                        MessagingActivity.builder().withEngines(ChatEngine.engine()).show(it)
                    }
                    dialog?.dismiss()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Delays the shared element transition until the first pre-draw, once the view has been
        // laid out.
        postponeEnterTransition()
        OneShotPreDrawListener.add(view, PostponedEnterRunnable(view, this))
        parkingSessionAdapter = ParkingSessionPagerAdapter(this, args.showTimeSelector)
        binding.viewPager.adapter = parkingSessionAdapter
        // Tab titles come from the array at the tab's position, and the reservations flag decides
        // which array is used.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab, position ->
            tab.text =
                if (ConfigBehavior.isFeatureEnabled(FeatureFlags.RESERVATIONS_ENABLED)) {
                    resources.getStringArray(R.array.parking_session_tabs)[position]
                } else {
                    resources.getStringArray(R.array.parking_tab)[position]
                }
        }.attach()

        parkViewModel.setTokenRefreshing(true)
        // Sessions are requested only when logged in, which also decides whether the success
        // callback runs.
        if (parkViewModel.isLoggedIn()) {
            parkViewModel.getActiveSessions(this, getString(R.string.loading_info_sessions))
        }
    }

    /**
     * Shows the general error text rather than errorMessage, and only while a context is attached.
     */
    override fun onParkingSessionError(errorMessage: String) {
        context?.let {
            globalEvents.value.getMessage().postValue(getString(R.string.error_general))
        }
    }

    /**
     * Marks the prompt as declined unless it was accepted, then stores today's date so the wait
     * before asking again restarts.
     */
    private fun dismissReview(preferencesStore: PreferencesStore) {
        if (preferencesStore.getFeedbackTaken() != "Yes") {
            preferencesStore.setFeedbackTaken("No")
        }
        val formatter = DateFormatter.formatterFor("yyyy-MM-dd", Locale.getDefault())
        val formattedDate = formatter.format(ZonedDateTime.now())
        preferencesStore.setFeedbackTakenDate(formattedDate)
    }

    /**
     * Used as the one-shot pre-draw action, so the postponed enter transition starts just before
     * the first frame is drawn.
     */
    class PostponedEnterRunnable(private val view: View, private val fragment: ParkingSessionFragment) : Runnable {
        override fun run() {
            fragment.startPostponedEnterTransition()
        }
    }
}
