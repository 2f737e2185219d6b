/*
 * Applies company settings loaded at login to the menu presenter and caches the company in the
 * local repository. On success it sets the fallback flag and threshold, then may open the FAQ page
 * over the menu. On error it finishes the hosting activity while the menu is active. Both paths
 * need presenter.view to be a MenuFragment, otherwise the cast throws ClassCastException.
 */
package co.lorbemex.android

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import co.lorbemex.android.clean.presentation.menu.MenuFragment
import co.lorbemex.android.clean.presentation.webpage.WebPageFragment
import java.util.Locale

/**
 * This is called when company info is loaded from server
 */
internal class CompanyLoadCallback(private val presenter: MenuPresenter2) : UseCase2.Callback<LoginInteractor.SuccessResult> {

    override fun onSuccess(result: LoginInteractor.SuccessResult) {
        val company = result.payload
        presenter.allowVoipSubstitution = company.isPstnFallbackEnabled
        // With fallback enabled the company's threshold is used, and the configuration's
        // sensitivity only when that is null; for example, null and 0.7 give 0.7. With fallback
        // disabled the threshold is a fixed 0.85.
        val confidence = if (presenter.allowVoipSubstitution) {
            (company.fallbackNumberThreshold ?: presenter.configuration.pstnFallbackSensitivity).toDouble()
        } else {
            0.85
        }

        presenter.deflectionThreshold = confidence
        Logger2.info("Fallback number sensitivity is [%.2f]", confidence)
        presenter.channelFilter = company
        presenter.localRepository.setCompany(company)
        if (presenter.channelFilter?.faqSetting?.isAvailable == true) {
            val faqUrl = presenter.ujetContext.sessionToken
            val menuFragment = presenter.view as MenuFragment
            // The FAQ page opens only when the presenter's session token is null or empty and the
            // menu is still active.
            if (faqUrl.isNullOrEmpty() && menuFragment.isActive) {
                val fragment = WebPageFragment().also {
                    val args = Bundle()
                    args.putBoolean("faq_type", true)
                    it.arguments = args
                }
                // The pattern has no format specifiers, so the tag is always "WebPageFragment" and
                // the 0 is ignored.
                val webPageTag = String.format(Locale.ENGLISH, "WebPageFragment", 0)
                val fragmentManager = menuFragment.fragmentManager

                if (menuFragment.isAdded && fragmentManager != null) {
                    // commitAllowingStateLoss avoids the IllegalStateException a plain commit
                    // throws after the activity has saved its state; the back stack entry is named
                    // with the menu's tag.
                    fragmentManager.beginTransaction()
                            .add(R.id.fragment_container, fragment, webPageTag)
                            .addToBackStack(menuFragment.tag)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .commitAllowingStateLoss()
                }

                presenter.hasSkippedSplash = true
            }
        }
    }

    override fun onError() {
        val menuFragment = presenter.view as MenuFragment
        val activity: Activity? = menuFragment.activity
        if (activity != null && menuFragment.isActive) {
            activity.finish()
        }
    }
}
