/*
 * Lets a user pick a network environment, shows the current URLs and tokens, and restarts the
 * process to apply the choice. onCreateView inflates the binding, and onViewCreated fills the
 * read-only URL inputs and token labels and hosts a Compose radio group listing every
 * NetworkEnvironment value. Picking one calls changeUrl, which stores the environment, resets
 * network caches, cancels all notifications and then requests an access token, restarting the
 * process whether that request succeeds or fails.
 */
package com.mitavik.android.features.urlswitcher

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.callbacks.ResponseBodyCallback
import com.jakewharton.processphoenix.ProcessPhoenix
import com.mitavik.android.client.fragment.AppBaseFragment
import io.mitavik.api.config.DebuggableNetworkConfig
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.config.NetworkEnvironment
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.utils.extensions.isNotNullOrBlank
import okhttp3.ResponseBody
import app.ui.binding.ComposeFormBinding

/**
 * Fragment for setting up URL enviornment to work against.
 */
class UrlChangerFragment : AppBaseFragment() {
    /**
     * Set in onCreateView; reading it before then throws, so every other method here runs only
     * after the view exists.
     */
    lateinit var binding: ComposeFormBinding

    /**
     * Updates the network environment, cancels notifications,
     * and restarts the app once the view model request finishes.
     */
    private fun changeUrl(networkEnvironment: NetworkEnvironment) {
        (NetworkConfigProvider.getInstance(requireContext()) as? DebuggableNetworkConfig)?.setEnvironment(
            context = requireContext(),
            networkEnvironment = networkEnvironment
        )
        // Runs even when the cast above fails and no environment is stored, so caches are cleared
        // either way.
        DefaultNetworkModule.resetCaches()
        (context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancelAll()
        // The restart is deferred to this callback, so the process only restarts after the token
        // request reports back.
        parkViewModel.requestAccessToken(object : ResponseBodyCallback {
            override fun onResponseBody(body: ResponseBody?) {
                ProcessPhoenix.triggerRebirth(activity)
            }

            // An error also restarts, so a failed token request does not stop the switch from
            // taking effect.
            override fun onError(error: String) {
                ProcessPhoenix.triggerRebirth(activity)
            }
        })
    }

    private fun setTokenOutput() {
        NetworkConfigProvider.getInstance(requireContext()).let { configProvider ->
            binding.firstLabel.text = if (configProvider.pmAuthToken.isNotNullOrBlank()) {
                configProvider.pmAuthToken
            } else {
                "No PM token"
            }

            binding.secondLabel.text =
                if (configProvider.accessToken?.token.isNotNullOrBlank()) {
                    configProvider.accessToken!!.token
                } else {
                    "No sso token"
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ComposeFormBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        DefaultNetworkModule.getNetworkConfigProvider(requireContext()).let { provider ->
            binding.secondInput.setText("Phxx: " + provider.phxxURL)
            // Both inputs are disabled, so they only display the URLs and cannot be edited here.
            binding.secondInput.isEnabled = false

            binding.firstInput.setText("Primary: " + provider.primaryURL)
            binding.firstInput.isEnabled = false
        }

        setTokenOutput()

        binding.composeView.setContent {
            val networkEnvironments = NetworkEnvironment.values()
            UrlChangerRadioGroup(
                environments = networkEnvironments,
                onSelected = { networkEnvironment: NetworkEnvironment ->
                    changeUrl(networkEnvironment)
                },
            )
        }
    }
}
