/*
 * Google Pay edit screen with a single button. When the checkbox is ticked, the button saves the
 * order through the base fragment's saveOrder; otherwise it navigates back with popBackStack2.
 */
package com.mitavik.android.client.fragment.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.mitavik.android.client.databinding.FragmentPaymentEditGooglepayBinding
import app.ui2.popBackStack2
import io.mitavik.utils.extensions.viewBinding

class EditGooglePayFragment : BasePaymentFragment() {

    private var binding: FragmentPaymentEditGooglepayBinding by viewBinding()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflates without the container, so the root gets no layout params from a parent.
        binding = FragmentPaymentEditGooglepayBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.button.setOnClickListener {
            if (binding.checkBox.isChecked) saveOrder()
            else findNavController().popBackStack2()
        }
    }

}
