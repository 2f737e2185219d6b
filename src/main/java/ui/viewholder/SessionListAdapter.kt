package ui.viewholder

import androidx.recyclerview.widget.RecyclerView
import app.parking.notifications.NetworkUtils
import app.ui.binding.ProfileDetailBinding
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.utils.utils.DateFormatter
import java.util.Locale

/**
 * View holder of one upcoming reservation row (UpcomingItemAdapter): the event (or location) and
 * where it is, the start date as month, day and weekday, the start time with its time zone, and the
 * price. A tap on the row opens the session's details.
 */
class SessionListAdapter(
    private val binding: ProfileDetailBinding
) : RecyclerView.ViewHolder(binding.root) {

    interface SessionItemListener {
        fun onViewSessionDetails(parkingSession: ActionInfo)
    }

    fun bind(session: ActionInfo, listener: SessionItemListener) {
        val zone = session.zone
        if (zone != null) {
            // As in the history rows, the event name heads the row when there is one and the
            // location moves to the second line.
            if (session.eventName != null) {
                binding.textLine1.text = session.eventName
                binding.textLine2.text = zone.locationName
            } else {
                binding.textLine1.text = zone.locationName
                binding.textLine2.text = zone.zoneInfo?.street
            }
        }
        binding.detailText.text = NetworkUtils.formatPrice(session.priceDetail?.totalPrice)

        val start = session.getStartDateLocal()
        binding.viewLine1.text = DateFormatter.formatterFor("MMM", Locale.getDefault()).format(start)
        binding.viewLine2.text = start.dayOfMonth.toString()
        binding.viewLine3.text = DateFormatter.formatterFor("E", Locale.getDefault()).format(start)
        binding.viewState.text = DateFormatter.formatterFor("h:mm a", Locale.getDefault()).format(start) +
            " " + NetworkUtils.formatTimeZone(session.timeZoneStandardName)

        binding.container.setOnClickListener { listener.onViewSessionDetails(session) }
    }
}
