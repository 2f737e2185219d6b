/*
 * Replaces the info line with other content through a two-step fade: infoText fades out over 200
 * ms, and when that ends infoText is hidden and new content fades in. In resetViews the new
 * content is subtitleText; in setVehicle it is infoLayout, filled with the vehicle's title and
 * icon. Both methods run the same sequence, disabling footerLayout at the start and enabling it
 * again once the fade-out begins.
 */
package com.mitavik.android.client.views

import android.animation.Animator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import app.ui.binding.ItemInfoBinding
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.models.vehicle.Vehicle
import app.prefs.PreferencesStore

@StabilityInferred(parameters = 0)
class ZoneDetailVehicle
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** The view binding. */
    var binding: ItemInfoBinding = ItemInfoBinding.inflate(LayoutInflater.from(context), this, true)

    var preferences: PreferencesStore? = DefaultNetworkModule.createMetricsCollector(context)

    /** Reset the UI state. */
    fun resetViews() {
        // Clears any Animation that startAnimation began earlier, such as a previous fadeIn on
        // infoLayout, before the new sequence starts.
        binding.infoLayout.clearAnimation()
        binding.infoText.clearAnimation()
        binding.footerLayout.isEnabled = false
        val fadeIn = AlphaAnimation(0f, 1f)
        fadeIn.duration = 200
        val animationSet = AnimationSet(true)
        // The 200 ms start offset delays the fade-in after startAnimation, so new content starts
        // to appear about 400 ms after the call and is fully opaque at about 600 ms.
        fadeIn.startOffset = 200
        animationSet.addAnimation(fadeIn)
        binding.infoText.animate()
            .alpha(0.0f)
            .setDuration(200)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    binding.footerLayout.isEnabled = true
                }

                // Runs when the fade-out ends; infoText is taken out of the layout and
                // subtitleText is made visible before its fade-in starts.
                override fun onAnimationEnd(animator: Animator) {
                    binding.infoText.visibility = View.GONE
                    binding.subtitleText.visibility = View.VISIBLE
                    binding.subtitleText.startAnimation(fadeIn)
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
    }

    /** Fades in the vehicle's description, or its state and plate when it has no description. */
    fun setVehicle(vehicle: Vehicle) {
        binding.infoLayout.clearAnimation()
        binding.infoText.clearAnimation()
        binding.footerLayout.isEnabled = false
        val fadeIn = AlphaAnimation(0f, 1f)
        fadeIn.duration = 200
        val animationSet = AnimationSet(true)
        fadeIn.startOffset = 200
        animationSet.addAnimation(fadeIn)
        // Both strings are captured before the fade-out, so a state of CA and a plate of 7ABC123
        // give the title "CA: 7ABC123".
        val description = vehicle.description
        val text = vehicle.state + ": " + vehicle.vrn
        binding.infoText.animate()
            .alpha(0.0f)
            .setDuration(200)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    binding.footerLayout.isEnabled = true
                }

                override fun onAnimationEnd(animator: Animator) {
                    binding.infoText.visibility = View.GONE
                    binding.infoLayout.visibility = View.VISIBLE
                    // TextUtils.isEmpty treats null and "" alike, so either one falls back to the
                    // state and plate line.
                    if (TextUtils.isEmpty(description)) {
                        binding.titleText.text = text
                    } else {
                        binding.titleText.text = description
                    }
                    binding.iconImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            2131231021
                        )
                    )
                    binding.infoLayout.startAnimation(fadeIn)
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
    }
}
