/*
 * Shows a membership-required panel, with an optional upgrade button, and scales the panel image
 * to the screen width. On each resume it asks the view model for the account identification and
 * hides the upgrade banner when the account cannot upgrade membership. The progress spinner is
 * toggled around that request. The isDeepLink navigation argument chooses between two messages and
 * decides whether the upgrade button is visible.
 */
package com.mitavik.android.client.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.callbacks.AccountListener
import com.mitavik.android.client.NavigationDirections
import com.mitavik.android.client.R
import com.mitavik.android.client.models.AccountIdentification
import com.mitavik.android.client.databinding.FragmentInfoAvailabilityBinding
import io.mitavik.utils.extensions.viewBinding
import app.ui2.navigateToDirections

class AvailabilityInfoFragment : AppBaseFragment() {
    var binding: FragmentInfoAvailabilityBinding by viewBinding()

    val args: AvailabilityInfoFragmentArgs by navArgs()

    /**
     * Shadows the fragment's context and is assigned from the host activity when the view is
     * created, so screenWidth and scaleRatio can be computed for scaling.
     */
    private var context: Activity? = null

    /**
     * Runs on every resume, so the banner follows the current account. The banner is hidden only
     * when canUpgradeMembership is false. The spinner is hidden on a non-null identification or on
     * onAccountUpdated.
     */
    private fun checkPreferredMembership() {
        showLoadingDialog()
        parkViewModel.getAccountIdentification(object : AccountListener {
            override fun onAccountIdentified(identification: AccountIdentification?) {
                if (identification != null) {
                    if (!identification.canUpgradeMembership) {
                        binding.panel.upgradeBanner.visibility = View.GONE
                    }
                    dismissLoadingDialog()
                }
            }

            override fun onAccountUpdated(errorMessage: String) {
                dismissLoadingDialog()
            }
        })
    }

    private fun dismissLoadingDialog() {
        binding.progress.visibility = View.GONE
    }

    private fun showLoadingDialog() {
        binding.progress.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentInfoAvailabilityBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        checkPreferredMembership()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val imageView = binding.panel.image

        val matrix = imageView.imageMatrix
        val imageWidth = imageView.drawable.intrinsicWidth.toFloat()
        context = activity
        val screenWidth = context?.resources?.displayMetrics?.widthPixels

        // Example: a 1080 px wide screen and a 540 px image give 2.0, so the matrix is scaled by
        // two on both axes. The ratio is null when there is no activity, and the matrix is then
        // left unscaled.
        val scaleRatio = screenWidth?.div(imageWidth)
        if (scaleRatio != null) {
            matrix.postScale(scaleRatio, scaleRatio)
        }

        imageView.imageMatrix = matrix

        // Opens the preferred-membership screen with setMitavikProAd(true) set on the direction.
        binding.panel.upgradeButton.setOnClickListener {
            val direction =
                NavigationDirections.actionGlobalPreferredMembership().setMitavikProAd(true)
            findNavController().navigateToDirections(direction)
        }

        // A deep-link entry gets the plain message and a visible upgrade button. Any other entry
        // gets the prompt message and no button.
        if (args.isDeepLink) {
            binding.panel.messageText.setText(R.string.membership_required_message)
            binding.panel.upgradeButton.visibility = View.VISIBLE
        } else {
            binding.panel.messageText.setText(R.string.membership_required_message_prompt)
            binding.panel.upgradeButton.visibility = View.GONE
        }
    }
}
