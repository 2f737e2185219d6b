/*
 * Shows the promotion codes for one parking session, or every promotion code when the navigation
 * arguments carry no session id. With a session id, it loads the session detail, takes its first
 * action, loads that action's zone promotions and builds DiscountItem rows. Rows for codes already
 * applied start selected, and applied codes the zone does not list get fixed rows. Tapping a row
 * makes the view holder flip it, and then savePromotions sends every selected code and leaves the
 * screen on success. Without a session id, it shows a read-only list through
 * PromotionCodeListAdapter, and the add button opens the add-promotion screen in both modes.
 */
package com.mitavik.android.client.fragment.promotions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitavik.android.client.databinding.FragmentPromotionListContainerBinding
import app.callbacks.ActiveParkingPromotionCallback
import app.callbacks.PromotionCodesCallback
import app.ui2.navigateToDirections
import app.ui2.popBackStack2
import com.mitavik.android.client.NavigationDirections
import com.mitavik.android.client.api.ActiveParkingPromotionCodeResponse
import com.mitavik.android.client.api.repo.ParkingSessionRepo
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.zone.PromotionCode
import io.mitavik.utils.extensions.viewBinding

class ListPromotions : AppBaseFragment() {
    /**
     * Session id from the navigation arguments; a value of 0 or below selects the plain promotion
     * list in onViewCreated.
     */
    private var mParkingActionId: Int = 0
    /**
     * First action of the loaded session. It stays null until the session detail arrives with at
     * least one action, and both the add button and the zone lookup depend on it.
     */
    private var mParkingAction: ActionInfo? = null
    /**
     * Backing list handed to DiscountListAdapter; the holders change each row's selected flag in
     * place, and savePromotions reads the selections back from here.
     */
    val items = arrayListOf<DiscountItem>()

    var binding: FragmentPromotionListContainerBinding by viewBinding()
    val args by navArgs<ListPromotionsArgs>()
    var discountListAdapter: DiscountListAdapter? = null
    var promotionListAdapter: PromotionCodeListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentPromotionListContainerBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mParkingActionId = args.parkingSessionId

        // Before the session action has loaded, or when the session has no actions, the add screen
        // gets 0 instead of the session id.
        binding.actionFab.setOnClickListener {
            if (mParkingAction != null) {
                findNavController().navigateToDirections(
                    NavigationDirections.actionGlobalAddPromotion(mParkingActionId)
                )
            } else {
                findNavController().navigateToDirections(NavigationDirections.actionGlobalAddPromotion(0))
            }
        }

        // A positive id means session mode: show the loading bar, fetch the session, then the zone
        // promotions, and build switch rows.
        if (mParkingActionId > 0) {
            showLoadingDialog()
            parkViewModel.getActiveSessionDetail(mParkingActionId, object : ParkingSessionRepo.ParkingSessionListener {
                // Written as an expression so the detached case yields Unit; otherwise the loading
                // bar is hidden and the server message is shown.
                override fun onError(errorMessage: String) = if (!isAdded) {
                    Unit
                } else {
                    dismissLoadingDialog()
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                }

                override fun onSuccess(parkingSessionResponse: ParkingSessionResponse?) {
                    if (!isAdded) {
                        return
                    }
                    // Only the first action is used; a session without actions just hides the
                    // loading bar and leaves the list empty.
                    if (parkingSessionResponse!!.actions.size > 0) {
                        mParkingAction = parkingSessionResponse.actions[0]
                        parkViewModel.loadZonePromotions(mParkingAction!!.zone!!.internalZoneCode!!, object : PromotionCodesCallback {
                            override fun onSuccess(promo: ArrayList<PromotionCode>) {
                                if (!isAdded) {
                                    return
                                }
                                dismissLoadingDialog()
                                // When no discounts are applied this is null, so every row starts
                                // unselected and no fixed rows are added.
                                val appliedDiscounts = mParkingAction!!.priceDetail!!.appliedDiscounts
                                // items is a fragment field and outlives the view, so it is
                                // emptied before refilling to avoid duplicate rows when the view
                                // is created again.
                                items.clear()
                                // Every zone code is appended to one string: codes AB and CD give
                                // ABCD, and the loop below checks each applied code against it as
                                // a substring.
                                var joinedDiscounts = ""
                                for (p in promo) {
                                    joinedDiscounts = joinedDiscounts + p.promoCode
                                    val item = DiscountItem()
                                    item.selected = appliedDiscounts?.contains(p.promoCode) ?: false
                                    item.code = p.promoCode
                                    items.add(item)
                                }
                                // Applied discounts that the zone does not offer are listed as fixed entries
                                appliedDiscounts?.forEach {
                                    if (!joinedDiscounts.contains(it)) {
                                        val extraItem = DiscountItem()
                                        // Fixed rows start selected and the view holder never
                                        // switches them off, so savePromotions always sends these
                                        // codes back.
                                        extraItem.selected = true
                                        extraItem.extra = true
                                        extraItem.code = it
                                        items.add(extraItem)
                                    }
                                }
                                // The callback ignores which row was tapped, because the holder
                                // has already flipped that row's flag, so saving all selected rows
                                // covers the change.
                                discountListAdapter = DiscountListAdapter(items, object : DiscountViewHolder.DiscountItemClickListener {
                                    override fun onDiscountClick(discountItem: DiscountItem) {
                                        savePromotions()
                                    }
                                })
                                binding.itemList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                                binding.itemList.layoutManager = LinearLayoutManager(context)
                                binding.itemList.adapter = discountListAdapter
                            }

                            override fun onError() {
                                if (!isAdded) {
                                    return
                                }
                                dismissLoadingDialog()
                            }
                        })
                    } else {
                        dismissLoadingDialog()
                    }
                }
            })
        } else {
            // Without a session, every promotion is shown without switches; this path never shows
            // the loading bar and ignores failures.
            parkViewModel.loadPromotions(object : PromotionCodesCallback {
                override fun onSuccess(promo: ArrayList<PromotionCode>) {
                    if (!isAdded) {
                        return
                    }
                    promotionListAdapter = PromotionCodeListAdapter(promo)
                    binding.itemList.addItemDecoration(
                        DividerItemDecoration(
                            context,
                            DividerItemDecoration.VERTICAL
                        )
                    )
                    binding.itemList.layoutManager = LinearLayoutManager(context)
                    binding.itemList.adapter = promotionListAdapter
                }

                override fun onError() {

                }
            })
        }
    }

    /**
     * Collects the code of each selected row, fixed rows included. With rows A selected, B
     * unselected and fixed X, the list sent is [A, X].
     */
    private fun savePromotions() {
        val codes = arrayListOf<String>()
        items.filter { it.selected && it.code != null }.forEach { codes.add(it.code!!) }
        updateDiscounts(codes)
    }

    private fun showLoadingDialog() {
        binding.loadingBar.visibility = View.VISIBLE
    }

    private fun dismissLoadingDialog() {
        binding.loadingBar.visibility = View.GONE
    }

    /**
     * Sends the selected codes for this session. A success without add-promotion errors pops back,
     * while a failure or add errors post the message to zoneViewModel.
     */
    private fun updateDiscounts(discounts: ArrayList<String>) {
        parkViewModel.updateActiveParkingPromotions(mParkingActionId, discounts, object : ActiveParkingPromotionCallback {
            override fun onError(errorMessage: String) {
                zoneViewModel.value.getMessage().value = errorMessage
            }

            override fun onSuccess(response: ActiveParkingPromotionCodeResponse) {
                if (!response.hasAddPromoErrors()) {
                    findNavController().popBackStack2()
                } else {
                    zoneViewModel.value.getMessage().value = response.addPromoErrors.message
                }
            }
        })
    }
}
