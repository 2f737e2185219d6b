/*
 * A bottom sheet that offers logout or a move to the login screen and cannot be dismissed by back
 * or outside taps. The primary button asks the activity-scoped ParkViewModel to log out.
 * LogoutCallback then calls finishLogout on either outcome, which clears saved params,
 * notifications and shared preferences, finishes the host activity and starts ZoneActivity. The
 * secondary button logs an analytics event and navigates to the login deep link.
 */
package com.mitavik.android.features.logout

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsHub
import analytics.events3.NavigateToLogInEvent
import app.deeplink.EntryLinks
import app.prefs.PreferencesStore
import com.mitavik.android.client.R
import com.mitavik.android.client.databinding.LogoutBsdFragmentBinding
import app.ui2.navigateToDeepLinkPoppingSafely
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.utils.extensions.viewBinding
import params.SearchParamsHolder
import params.RecentParams

class LogoutFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreate from the host activity's ViewModelProvider, so it is the same instance
     * other screens of that activity use.
     */
    lateinit var parkViewModel: ParkViewModel

    var binding: LogoutBsdFragmentBinding by viewBinding()

    companion object {

        // Static entry point that lets LogoutCallback reach the private endUserSession.
        @JvmStatic
        fun finishLogout(fragment: LogoutFragment) { fragment.endUserSession() }
    }

    private fun clearUserData() {
        activity?.let { activity ->
            if (SearchParamsHolder.getParams(activity) != null) SearchParamsHolder.clearParams()
        }
        if (RecentParams.getRecentParams() != null) RecentParams.clearRecentParams()
        context?.getSystemService(Context.NOTIFICATION_SERVICE)?.let { service ->
            (service as? NotificationManager)?.cancelAll()
        }
        // Removes every key in the PREFS_NAME file; apply() writes the change asynchronously.
        context?.getSharedPreferences(PreferencesStore.PREFS_NAME, Context.MODE_PRIVATE)?.edit()?.apply {
            clear()
            apply()
        }
    }

    private fun endUserSession() {
        clearUserData()
        activity?.let {
            val i = Intent(it, ZoneActivity::class.java)
            // Finishes the host activity and opens ZoneActivity through the fragment's
            // startActivity, which needs the fragment to still be attached.
            it.finish()
            startActivity(i)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheet_Login)
        activity?.let {
            parkViewModel = ViewModelProvider(it).get(ParkViewModel::class.java)
        }
        // Tied to this fragment's lifecycle, so back presses are swallowed only while the sheet is
        // at least started.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            BackPressCallback()
        )
        // Together with the back callback, this leaves the two buttons as the only ways out of the
        // sheet.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LogoutBsdFragmentBinding.inflate(inflater, container, false)
        with(binding) {
            primaryButton.setOnClickListener {
                parkViewModel.logout(LogoutCallback(this@LogoutFragment))
            }
            secondaryButton.setOnClickListener {
                AnalyticsHub.logProduct(NavigateToLogInEvent())
                this@LogoutFragment.navigateToDeepLinkPoppingSafely(EntryLinks.login(), false)
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
