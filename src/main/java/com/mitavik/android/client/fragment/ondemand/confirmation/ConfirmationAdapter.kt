/*
 * Shows the confirmation list of parking state items, choosing a layout and holder for each item
 * class. getItemViewType maps each item to a type constant, onCreateViewHolder inflates the
 * matching binding and holder, and onBindViewHolder casts both back by the same constant before
 * binding. The one ConfirmationChangeListener is given to every holder, so any row can ask to
 * change the duration, the price or the payment.
 */
package com.mitavik.android.client.fragment.ondemand.confirmation

import viewholders.DurationConfirmationViewHolder
import viewholders.PaymentConfirmationViewHolder
import viewholders.PriceConfirmationViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ButtonTextBinding
import app.ui.binding.SessionTimeBinding
import app.ui.binding.ThreeTextBinding
import com.mitavik.android.client.fragment.ondemand.confirmation.items.DurationConfirmationItem
import app.parking.info.FlaggedParkState
import com.mitavik.android.client.fragment.ondemand.confirmation.items.PaymentConfirmationItem
import com.mitavik.android.client.fragment.ondemand.confirmation.items.PriceConfirmationItem

class ConfirmationAdapter(
    _confirmationItems: ArrayList<FlaggedParkState>,
    private var onChangeItem: ConfirmationChangeListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This holds the constructor's list reference, not a copy, so later changes to that list show
     * here only once the adapter is notified.
     */
    private var confirmationItems: ArrayList<FlaggedParkState> = _confirmationItems

    companion object {
        private const val DURATION_ITEM_TYPE = 1
        private const val PRICE_ITEM_TYPE = 2
        private const val PAYMENT_ITEM_TYPE = 3
    }

    interface ConfirmationChangeListener {
        fun onChangeDuration()
        fun onChangePrice()
        fun onChangePayment()
    }

    override fun getItemCount(): Int {
        return confirmationItems.size
    }

    override fun getItemViewType(position: Int): Int {
        // An item of any other FlaggedParkState class falls to the base method, which returns 0
        // and matches none of these constants.
        return when (confirmationItems[position]) {
            is DurationConfirmationItem -> DURATION_ITEM_TYPE
            is PriceConfirmationItem -> PRICE_ITEM_TYPE
            is PaymentConfirmationItem -> PAYMENT_ITEM_TYPE
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type and the cast must agree with onCreateViewHolder. For type 0 nothing is bound,
        // so the row keeps its freshly inflated content.
        when (getItemViewType(position)) {
            DURATION_ITEM_TYPE -> {
                (holder as DurationConfirmationViewHolder).bind(confirmationItems[position] as DurationConfirmationItem)
            }
            PRICE_ITEM_TYPE -> {
                (holder as PriceConfirmationViewHolder).bind(confirmationItems[position] as PriceConfirmationItem)
            }
            PAYMENT_ITEM_TYPE -> {
                (holder as PaymentConfirmationViewHolder).bind(confirmationItems[position] as PaymentConfirmationItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PAYMENT_ITEM_TYPE -> {
                val binding = ButtonTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PaymentConfirmationViewHolder(binding, onChangeItem)
            }
            PRICE_ITEM_TYPE -> {
                val binding = ThreeTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PriceConfirmationViewHolder(binding, onChangeItem)
            }
            DURATION_ITEM_TYPE -> {
                val binding = SessionTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                DurationConfirmationViewHolder(binding, onChangeItem)
            }
            else -> {
                // Type 0 still gets a duration holder, which onBindViewHolder then leaves unbound.
                val binding = SessionTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                DurationConfirmationViewHolder(binding, onChangeItem)
            }
        }
    }
}
