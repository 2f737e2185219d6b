/*
 * Shows onboarding pages in a ViewPager2 and moves through them on a timer. The timer stops for
 * good once the user touches the pager, reaches the third page, or has an accessibility service
 * on. It starts in onResume and on scrolls at the first page, and it is cancelled in onPause.
 * userInteracted and autoAdvanceTimer together decide whether a new timer may start. Page changes
 * drive analytics and spoken announcements, and the continue button ends onboarding.
 */
package io.mitavik.onboarding

import app.analytics.AnalyticsHub
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.deeplink.NewLocationPermissionLinks
import analytics.events3.ExitOnboardingEvent
import analytics.events3.ViewOnboardingScreen2Event
import analytics.events3.ViewOnboardingScreen3Event
import io.mitavik.onboarding.databinding.OnboardingFragmentBinding
import io.mitavik.utils.extensions.AppSharedPrefs
import io.mitavik.utils.extensions.viewBinding
import pager.PagerColors
import pager.PagerStrings
import app.pager.TabAdapter
import app.onboarding.setOnboardingCompleted
import app.ui2.isAccessibilityServiceEnabled
import app.ui2.navigateToDeepLinkPopping

class OnboardingFragment : Fragment() {

    private var binding: OnboardingFragmentBinding by viewBinding()

    private lateinit var adapter: TabAdapter

    /**
     * Set in onViewCreated; onContinueClicked subtracts it from the current time to get whole
     * seconds.
     */
    private var startTimeMillis: Long = 0

    // State related flags

    // Are we autoadvancing? For this we set up a timer.

    private var autoAdvanceTimer: CountDownTimer? = null

    // Did user initiate an interaction? We will set it to true, so
    // there is no further autoadvancing.
    // We also do this when accessibility service is enabled.

    private var userInteracted = false

    // This flag delays the first autoadvance by one timer tick.

    private var autoAdvanceDue = false

    // Maximum page reached
    private var maxPageReached = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // we set up the item adapter
        adapter = TabAdapter(requireActivity())
        requireActivity().window.statusBarColor =
            resources.getColor(PagerColors.statusBar, /* theme= */ null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = OnboardingFragmentBinding.inflate(inflater, container, /* attachToRoot= */ false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        stopAutoAdvance()
    }

    override fun onResume() {
        super.onResume()
        startAutoAdvance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewPager.adapter = adapter
        // This will keep the pages alive for a couple extra pages
        binding.viewPager.offscreenPageLimit = adapter.fragments.size - 1
        binding.focusView.requestFocus()
        // With accessibility services on, auto-advance never starts, because startAutoAdvance
        // checks this flag.
        if (requireContext().isAccessibilityServiceEnabled()) {
            userInteracted = true
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager, ::configureTab).attach()

        // Set any touch to stop auto advancing

        binding.viewPager.getChildAt(0).setOnTouchListener(::onChildTouch)

        // Register a callback to handle page change events
        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                // lastPage holds the previous selected page for Analytics
                var lastPage = binding.viewPager.currentItem
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                    // Refreshed on every scroll frame, so onPageSelected compares the new position
                    // with the item that was current at the last scroll callback.
                    lastPage = binding.viewPager.currentItem
                    super.onPageScrolled(
                        position,
                        positionOffset,
                        positionOffsetPixels,
                    )
                    // Are we scrolling to the right and did we reach a new page?
                    maxPageReached = if (position > maxPageReached) position else maxPageReached
                    // Restart autoadvancing on the first page and stop it on the third one.
                    if (position == 0) {
                        startAutoAdvance()
                    }
                    // Setting userInteracted makes the stop permanent: later scrolls back to page
                    // 0 cannot restart the timer.
                    if (position == 2) {
                        userInteracted = true
                        stopAutoAdvance()
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    // Analytics
                    if (lastPage < position) { // if scrolled to the right
                        // Only single forward steps are logged; a jump from page 0 to page 2 logs
                        // neither event.
                        if (lastPage == 0 && position == 1) {
                            AnalyticsHub.logProduct(ViewOnboardingScreen2Event())
                        }
                        if (lastPage == 1 && position == 2) {
                            AnalyticsHub.logProduct(ViewOnboardingScreen3Event())
                        }
                    }
                    // position is zero-based, so the first of three pages is announced with 1 and
                    // 3 filled into the format.
                    binding.viewPager.announceForAccessibility(
                        String.format(
                            resources.getString(
                                PagerStrings.pageIndicatorFormat,
                                position + 1, adapter.itemCount
                            )
                        )
                    )
                }
            }
        )

        binding.continueButton.setOnClickListener { onContinueClicked(it) }

        startTimeMillis = System.currentTimeMillis()
    }

    private fun startAutoAdvance() {
        if (!userInteracted && autoAdvanceTimer == null) {
            // 3000 autoadvance timer
            // 9000 total timer
            autoAdvanceTimer = object : CountDownTimer(9000, 3000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Once the fragment is detached, the timer cancels itself instead of touching
                    // the binding.
                    if (!isAdded) {
                        cancel()
                        return
                    }
                    if (autoAdvanceDue) {
                        advancePage()
                    } else {
                        autoAdvanceDue = true
                    }
                }

                override fun onFinish() {
                    if (!isAdded) {
                        return
                    }
                    advancePage()
                }
            }
            // Reset so that a timer restarted after onPause again waits one tick before advancing.
            autoAdvanceDue = false
            autoAdvanceTimer?.start()
        }
    }

    private fun stopAutoAdvance() {
        // Clearing the field lets startAutoAdvance build a fresh timer on the next resume.
        autoAdvanceTimer?.cancel()
        autoAdvanceTimer = null
    }

    fun advancePage() {
        if (!isAdded) {
            return
        }

        // On the last page, for example currentItem 2 with limit 2, the timer is stopped rather
        // than wrapping around.
        if (binding.viewPager.currentItem < binding.viewPager.offscreenPageLimit) {
            binding.viewPager.currentItem = binding.viewPager.currentItem + 1
        } else {
            stopAutoAdvance()
        }
    }

    private fun onChildTouch(v: View, motionEvent: MotionEvent): Boolean {
        userInteracted = true
        stopAutoAdvance()
        // Returning false leaves the event unconsumed, so the pager still scrolls.
        return false
    }

    companion object {

        /**
         * TabLayoutMediator requires this callback; leaving it empty keeps the tabs' default look.
         */
        private fun configureTab(tab: TabLayout.Tab, position: Int) {
            // We don't configure the individual tabs. Default behavior will work.
        }

        /**
         * Stops the timer before leaving, stores the completed flag in app prefs and logs the exit
         * event. It then navigates to the location permission deep link with popCurrent set.
         */
        @JvmStatic
        private fun OnboardingFragment.onContinueClicked(view: View) {
            stopAutoAdvance()
            view.context?.let {
                it.AppSharedPrefs.setOnboardingCompleted(true)
            }
            val accessibilityEnabled = this.context?.isAccessibilityServiceEnabled()
            val onboardingSeconds = (System.currentTimeMillis() - startTimeMillis) / 1000
            AnalyticsHub.logProduct(ExitOnboardingEvent())
            findNavController().navigateToDeepLinkPopping(
                linkData = NewLocationPermissionLinks.newLocationPermission(),
                popCurrent = true,
            )
        }
    }
}
