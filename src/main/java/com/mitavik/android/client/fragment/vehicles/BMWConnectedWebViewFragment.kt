/*
 * Loads the BMW sign-up page in a WebView and watches its redirects for an authorization result.
 * The client checks each requested URL; when the query has both state and code, it asks
 * sharedModel for the connected details. Any returned vehicle list is stored in sharedModel, and
 * the fragment navigates to the vehicle list screen with the same vehicle mode. A flag blocks
 * further lookups until one second after each redirect check.
 */
package com.mitavik.android.client.fragment.vehicles

import android.net.UrlQuerySanitizer
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.mitavik.vehicles.api.bmw.BMWConnectedDetailsResponse
import com.mitavik.android.client.databinding.WebProgressBinding
import io.mitavik.api.utils.APIResult
import io.mitavik.utils.extensions.isNotNullOrEmpty
import app.ui2.navigateToDirections

class BMWConnectedWebViewFragment : BaseVehicle() {

    /**
     * Navigation arguments supply the sign-up URL to load and the vehicle mode passed on to the
     * next screen.
     */
    val args: BMWConnectedWebViewFragmentArgs by navArgs()

    private var binding: WebProgressBinding? = null

    /**
     * Set when a lookup starts, so that redirects arriving in quick succession do not request the
     * details twice.
     */
    private var loadBMWVehicles: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = WebProgressBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url: String = args.signupUrl
        // Configured only while the binding exists; caching is off so each visit fetches the page
        // again, and JavaScript and DOM storage are on for the page's scripts.
        binding?.webView?.settings?.let {
            it.cacheMode = WebSettings.LOAD_NO_CACHE
            it.javaScriptEnabled = true
            it.builtInZoomControls = true
            it.domStorageEnabled = true
            val webViewClient = BMWConnectedWebViewClient()
            binding?.webView?.webViewClient = webViewClient
            binding?.webView?.loadUrl(url)
        }
    }

    inner class BMWConnectedWebViewClient : WebViewClient() {
        /**
         * Returning false lets the WebView load every URL itself; this method only shows progress
         * and checks the URL for the redirect.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            binding?.progressBar?.visibility = View.VISIBLE
            val url = request.url.toString()
            handleAuthRedirect(url)
            return false
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            binding?.progressBar?.visibility = View.GONE
        }

        /**
         * Synchronized on the client instance, so two calls cannot check and set the flag at the
         * same time.
         */
        @Synchronized
        private fun handleAuthRedirect(url: String) {
            if (loadBMWVehicles) return
            // UrlQuerySanitizer parses the query so that state and code can be read by name; a
            // missing parameter comes back null.
            val sanitizer = UrlQuerySanitizer(url)
            val state = sanitizer.getValue("state")
            val codeVar = sanitizer.getValue("code")
            // A lookup runs only when the redirect carries both state and code; only then does the
            // one-second block apply.
            if (state.isNotNullOrEmpty() && codeVar.isNotNullOrEmpty()) {
                loadBMWVehicles = true
                val res = sharedModel.getBmwConnectedDetails(codeVar!!, true)
                res.observe(viewLifecycleOwner) { result: APIResult<BMWConnectedDetailsResponse?> ->
                    result.success?.let {
                        binding?.progressBar?.isVisible = false
                        val bmwVehicles = it.bmwVehicles
                        if (bmwVehicles != null) {
                            sharedModel.bmwVehicles = bmwVehicles
                            val directions = BMWConnectedWebViewFragmentDirections.toBMWConnectedFragment(args.vehicleMode)
                            findNavController().navigateToDirections(directions)
                        }
                    }
                    result.error?.let {
                        it.message?.let { message ->
                            Toast.makeText(
                                requireContext(),
                                message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
            // Accept the next redirect again after one second
            Handler().postDelayed({
                // For example, a redirect at 0 ms sets the flag, one at 500 ms returns at the
                // early check, and the flag clears at 1000 ms.
                loadBMWVehicles = false
            }, 1000)
        }
    }
}
