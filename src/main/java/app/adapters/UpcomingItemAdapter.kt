/*
 * Turns a list of ActionInfo sessions into rows inflated from ProfileDetailBinding, each bound by
 * a SessionListAdapter holder together with the listener given at construction.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ProfileDetailBinding
import io.mitavik.api.shared.models.ActionInfo
import ui.viewholder.SessionListAdapter

class UpcomingItemAdapter(private var onUpcomingSessionListener: SessionListAdapter.SessionItemListener) : RecyclerView.Adapter<SessionListAdapter>() {

    private var sessions: List<ActionInfo> = listOf()

    /**
     * Replaces the whole list and signals a full data change, so every visible row is rebound;
     * until this is first called, the list is empty and no rows show.
     */
    fun setSessions(value: List<ActionInfo>) {
        this.sessions = value
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return sessions.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionListAdapter {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ProfileDetailBinding.inflate(inflater, parent, false)
        return SessionListAdapter(binding)
    }

    override fun onBindViewHolder(holder: SessionListAdapter, position: Int) {
        val info = sessions[position]
        holder.bind(info, onUpcomingSessionListener)

    }

}
