/*
 * Lists the promotion codes offered by parkViewModel and lets the user toggle them into the view
 * model's selected-code list. After the view is created it loads the promotions asynchronously,
 * flags each one already selected as active, and only then attaches the adapter, with row actions
 * routed through PromotionSelectionHandler. The floating action button opens the add-promotion
 * destination.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitavik.android.client.databinding.FragmentPromotionListContainerBinding
import app.callbacks.PromotionCodesCallback
import com.mitavik.android.client.NavigationDirections
import io.mitavik.api.shared.models.zone.PromotionCode
import io.mitavik.utils.extensions.viewBinding
import app.ui2.navigateToDirections
import com.mitavik.android.client.fragment.promotions.PromotionListAdapter

class SelectPromotions : AppBaseFragment() {

    var binding: FragmentPromotionListContainerBinding by viewBinding()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentPromotionListContainerBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Obtain list of valid promotion codes and mark any already added
        parkViewModel.loadPromotions(object : PromotionCodesCallback {
            override fun onSuccess(promo: ArrayList<PromotionCode>) {
                // Each loaded code is compared with each selected one using ==, so 5 loaded and 2
                // selected codes take 10 comparisons, and matching depends on PromotionCode
                // equality.
                for (x in promo) {
                    for (y in parkViewModel.getPromotionCodes()) {
                        if (x == y) {
                            x.isActive = true
                        }
                    }
                }
                binding.itemList.layoutManager = LinearLayoutManager(context)
                // The handler gets this fragment so row taps edit the same parkViewModel list that
                // the marking above reads.
                binding.itemList.adapter = PromotionListAdapter(promo, PromotionSelectionHandler(this@SelectPromotions))
            }

            // On error the list gets neither a layout manager nor an adapter.
            override fun onError() {

            }
        })

        binding.actionFab.setOnClickListener {
            val action = NavigationDirections
                .actionGlobalAddPromotion(0)
            findNavController().navigateToDirections(action)
        }
    }
}
