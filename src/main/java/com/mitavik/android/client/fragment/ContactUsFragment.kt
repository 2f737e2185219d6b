/*
 * A contact screen whose single button writes a feedback email. The subject holds the app version
 * name. The body adds the account's email and phone, the device info and the Android release.
 * onResume sets up the host's action bar title and up navigation and turns on the options menu.
 */
package com.mitavik.android.client.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.mitavik.android.client.R
import com.mitavik.android.client.databinding.FragmentContactUsBinding
import deviceinfo.DeviceInfoProvider
import io.mitavik.utils.extensions.viewBinding
import app.parking.notifications.NetworkUtils

class ContactUsFragment : AppBaseFragment() {
    var binding: FragmentContactUsBinding by viewBinding()

    private fun emailMemberServices() {
        val intent = Intent(Intent.ACTION_SEND).apply {
            // The "message/rfc822" MIME type limits the handlers to apps that accept email
            // messages.
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf("not_an_email_address"))
            putExtra(Intent.EXTRA_SUBJECT, getEmailSubject())
            putExtra(Intent.EXTRA_TEXT, getEmailBody())
        }

        // Skipped when detached; nothing happens if no app handles
        // the send intent.
        activity?.run {
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    /**
     * The body starts with two blank lines, then the email, phone, device info and Android
     * release, each on its own line. The activity cast requires the fragment to be attached.
     */
    private fun getEmailBody(): String {
        val accountDetails = parkViewModel.accountDetails()
        return buildString {
            append("\n\n")
            append(accountDetails.email)
            append("\n")
            append(accountDetails.phone)
            append("\n")
            append(DeviceInfoProvider.deviceInfo(activity as Context))
            append("\n")
            append(Build.VERSION.RELEASE)
        }
    }

    /**
     * Example: the version name "4.2.0" gives the subject "PM v4.2.0 Feedback". requireActivity
     * throws IllegalStateException if the fragment is detached.
     */
    private fun getEmailSubject(): String {
        val version = NetworkUtils.getVersionName(requireActivity())
        return "PM v$version Feedback"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentContactUsBinding.inflate(inflater)
        return binding.root
    }

    /**
     * The host must be an AppCompatActivity, or the cast throws. The action bar setup is skipped
     * when the activity has no support action bar.
     */
    override fun onResume() {
        super.onResume()

        (activity as AppCompatActivity).supportActionBar?.run {
            title = getString(R.string.title_activity_contact_us)
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            show()
        }
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            emailButton.setOnClickListener {
                emailMemberServices()
            }
        }
    }
}
