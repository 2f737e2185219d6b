/*
 * Dismissible update prompt that shares the update layout but adds a later button. The title joins
 * a plain string with a colored highlight, and the message comes from resources. Choosing later
 * copies the recommended version into the last-recommended config field, then follows the
 * on-demand map deep link. Choosing update opens this package's store page. The back callback it
 * registers starts disabled.
 */
package io.mitavik.killswitchupdate

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import app.deeplink.OnDemandMapLinks
import app.ui2.navigateToDeepLinkPopping
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.killswitchupdate.databinding.FragmentUpdateAppBinding
import io.mitavik.ui.fragment.BaseScreenFragment
import io.mitavik.utils.extensions.viewBinding

class OptionalUpdateFragment : BaseScreenFragment() {
    private var binding: FragmentUpdateAppBinding by viewBinding()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentUpdateAppBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onBackPressedCallback = BlockBackPressCallback()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
        // The span runs from 0 to the highlight's length, so only the appended text is colored.
        val titleSpannable = SpannableString(resources.getString(R.string.optional_update_title_highlight))
        titleSpannable.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.update_highlight, null)),
            0,
            titleSpannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        binding.updateTitle.text = TextUtils.concat(
            resources.getString(R.string.optional_update_title),
            titleSpannable,
        )
        binding.updateMessage.text = resources.getString(R.string.optional_update_message)
        // Visible here, unlike the forced prompt, giving the user a way past this screen.
        binding.laterButton.visibility = View.VISIBLE
        binding.laterButton.setOnClickListener {
            // The current recommended version string is stored as an override of the
            // last-recommended field, so later reads of that field see the version the user just
            // deferred.
            ConfigBehavior.setStringOverride(StringFields.VERSION_LAST_RECOMMENDED, ConfigBehavior.getString(StringFields.VERSION_RECOMMENDED))
            findNavController().navigateToDeepLinkPopping(OnDemandMapLinks.onDemandMap(), true)
        }
        binding.updateButton.setOnClickListener {
            // A null context after detach makes the click a no-op; otherwise the store page for
            // this app's package opens.
            context?.let {
                val marketuri =
                    String.format("http://play.google.com/store/apps/details?id=%s", it.packageName)
                val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse(marketuri))
                it.startActivity(marketIntent)
            }
        }
    }

    /**
     * It is constructed disabled and nothing here enables it, so it does not intercept back
     * presses, and other back handling runs as usual.
     */
    class BlockBackPressCallback : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // do nothing intentionally
        }
    }
}
