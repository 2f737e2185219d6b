/*
 * Full-screen update prompt that offers no way forward except the store listing. It inflates the
 * shared update layout and builds the title from a plain string followed by a colored highlight.
 * It hides the later button and registers a back-press callback that swallows every back press
 * while the view exists. The update button opens this package's store page.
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
import io.mitavik.killswitchupdate.databinding.FragmentUpdateAppBinding
import io.mitavik.ui.fragment.BaseScreenFragment
import io.mitavik.utils.extensions.viewBinding

class ForceUpdateFragment : BaseScreenFragment() {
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
        // The callback is enabled and tied to the view lifecycle, so back presses are consumed
        // only while this view exists, and it is removed automatically afterwards.
        val onBackPressedCallback = BlockBackPressCallback()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
        // The span runs from 0 to the highlight's length, so only the appended part of the title
        // is colored.
        val titleSpannable = SpannableString(resources.getString(R.string.force_update_title_highlight))
        titleSpannable.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.update_highlight, null)),
            0,
            titleSpannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        binding.updateTitle.text = TextUtils.concat(
            resources.getString(R.string.force_update_title),
            titleSpannable,
        )
        binding.updateMessage.text = resources.getString(R.string.force_update_message)
        // With no later button, updating is the only action offered.
        binding.laterButton.visibility = View.GONE
        binding.updateButton.setOnClickListener {
            context?.let {
                // The URL is built from the context's package name. If the fragment is detached,
                // context is null and the click does nothing.
                val marketuri =
                    String.format("http://play.google.com/store/apps/details?id=%s", it.packageName)
                val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse(marketuri))
                it.startActivity(marketIntent)
            }
        }
    }

    /**
     * It is enabled from construction, so while registered it intercepts back and ignores it.
     */
    class BlockBackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // do nothing intentionally
        }
    }
}
