/*
 * Shows the second onboarding page with the same shared inner layout as the other pages. It fills
 * the image description, title, description and image from the "second" entries of StringResources
 * and ImageResources. The binding is assigned in onCreateView before onViewCreated reads it, and
 * only these resource references differ between the pages.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import coil.load
import app.pager.ImageResources
import app.pager.StringResources
import io.mitavik.onboarding.databinding.InnerOnboardingFragmentBinding
import io.mitavik.utils.extensions.viewBinding

class OnboardingSecondFragment : Fragment() {

    private var binding: InnerOnboardingFragmentBinding by viewBinding()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = InnerOnboardingFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.keyImageview.contentDescription = requireContext().getString(StringResources.secondImageDescription)
        binding.tvTitle.setText(StringResources.secondTitle)
        binding.tvDescription.setText(StringResources.secondDescription)
        // Coil loads the image asynchronously into the view.
        binding.keyImageview.load(ImageResources.secondImage)
    }
}
