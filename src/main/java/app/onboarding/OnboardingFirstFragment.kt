/*
 * Shows the first onboarding page. It inflates the shared inner onboarding layout, then fills its
 * image description, title, description and image from the "first" entries of StringResources and
 * ImageResources. The binding is assigned in onCreateView and read in onViewCreated, which Android
 * calls after the view is returned.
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

class OnboardingFirstFragment : Fragment() {

    private var binding: InnerOnboardingFragmentBinding by viewBinding()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the view to the fragment manager.
        binding = InnerOnboardingFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.keyImageview.contentDescription = requireContext().getString(StringResources.firstImageDescription)
        binding.tvTitle.setText(StringResources.firstTitle)
        binding.tvDescription.setText(StringResources.firstDescription)
        binding.keyImageview.load(ImageResources.firstImage)
    }
}
