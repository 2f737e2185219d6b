/*
 * Shows ActionInfo items in a RecyclerView, using a reservation card for items whose zone is a
 * reservation and a session card for all others. updateActions sorts the new list by stop time,
 * swaps it in and dispatches a DiffUtil result, so only changed rows rebind. Each bind passes the
 * listener for that card type to its holder. onViewRecycled stops the holder's timers, so a reused
 * card does not keep ticking for its old item.
 */
package com.mitavik.android.features.sessions.active

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ActiveSessionCardBinding
import app.ui.binding.ReadyToLeaveCardBinding
import io.mitavik.api.shared.models.ActionInfo

class ActiveSessionsAdapter(
    private var onActiveReservationSessionListener: ReservationSessionViewHolder.ReservationSessionListener,
    private var onActiveSessionListener: ActiveSessionViewHolder.SessionActionListener,
    private val expandable: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Current items in display order; only updateActions replaces this list.
     */
    private var actions: List<ActionInfo> = listOf()

    fun updateActions(value: List<ActionInfo>) {
        // Sorted ascending by stopDateUtc, so the session that ends soonest comes first.
        val newActions = value.sortedBy { it.stopDateUtc }
        // The callback keeps the old list, so it must be built before actions is reassigned.
        // Updates are dispatched only after actions holds the new list, so later getItemCount and
        // bind calls read the new data.
        val diffCallback: DiffUtil.Callback = SessionsDiffCallback(actions, newActions)
        actions = newActions
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = actions.size

    /**
     * A null zone, or a zone whose isReservation is false, gives the session card.
     */
    override fun getItemViewType(position: Int): Int {
        val session = actions[position]
        val zone = session.zone
        return if (zone != null && zone.isReservation) {
            VIEW_TYPE_RESERVATION
        } else {
            VIEW_TYPE_SESSION
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Switches on the type fixed when the holder was created. Each cast relies on
        // onCreateViewHolder having built the matching holder class for that type.
        when (holder.itemViewType) {
            VIEW_TYPE_SESSION -> (holder as ActiveSessionViewHolder).bind(
                actions[position],
                onActiveSessionListener
            )
            VIEW_TYPE_RESERVATION -> (holder as ReservationSessionViewHolder).bind(
                actions[position],
                onActiveReservationSessionListener
            )
            // Default to showing the session card if view type was unable to be pulled
            else -> (holder as ActiveSessionViewHolder).bind(actions[position], onActiveSessionListener)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // A recycled card stops its timers; the next bind starts them again.
        (holder as? ActiveSessionViewHolder)?.unbind()
        (holder as? ReservationSessionViewHolder)?.unbind()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // The expandable flag reaches only holders made in this branch.
            VIEW_TYPE_SESSION -> ActiveSessionViewHolder(
                ReadyToLeaveCardBinding.inflate(
                    inflater,
                    parent,
                    false
                ),
                expandable
            )
            // Reservation holders inflate ActiveSessionCardBinding, while session holders inflate
            // ReadyToLeaveCardBinding.
            VIEW_TYPE_RESERVATION -> ReservationSessionViewHolder(
                ActiveSessionCardBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            // Default to showing the session card if view type was unable to be pulled
            else -> ActiveSessionViewHolder(
                ReadyToLeaveCardBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
        }
    }

    companion object {
        /**
         * Any other value falls through to the session card in both onCreateViewHolder and
         * onBindViewHolder.
         */
        private const val VIEW_TYPE_SESSION = 1
        private const val VIEW_TYPE_RESERVATION = 2
    }
}
