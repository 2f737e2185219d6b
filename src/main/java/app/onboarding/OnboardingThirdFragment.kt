/*
 * Shows the third onboarding page using the shared inner onboarding layout. It fills the image
 * description, title, description and image from the "third" entries of StringResources and
 * ImageResources. The binding must be assigned in onCreateView first, because onViewCreated reads
 * it to set every view.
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

class OnboardingThirdFragment : Fragment() {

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
        // The description is set for screen readers, since the image carries meaning.
        binding.keyImageview.contentDescription = requireContext().getString(StringResources.thirdImageDescription)
        binding.tvTitle.setText(StringResources.thirdTitle)
        binding.tvDescription.setText(StringResources.thirdDescription)
        binding.keyImageview.load(ImageResources.thirdImage)
    }
}
