/*
 * Renders one past parking session as a card. It shows a date block (month, day number and
 * weekday) and a start time with a zone label. The caption, detail and footer texts depend on
 * whether the session's zone is a reservation. Tapping the content layout hands the ActionInfo to
 * PastSessionListener.
 */
package ui.viewholder

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ConstraintCardBinding
import app.parking.notifications.NetworkUtils
import com.mitavik.android.client.R
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.utils.utils.DateFormatter
import java.util.Locale

/**
 * View holder used to display past session information.
 */
class PastSessionViewHolder(
    private var binding: ConstraintCardBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set on each bind. The click handler uses the listener parameter captured at bind time, not
     * this field.
     */
    lateinit var pastSessionListener: PastSessionListener

    interface PastSessionListener {
        fun onViewSessionDetails(action: ActionInfo)
    }

    fun bind(pastSession: ActionInfo?, pastSessionListener: PastSessionListener) {
        this.pastSessionListener = pastSessionListener
        // The footer style is reset first to 54% opaque black at 14sp. The cancelled branch
        // switches it to the cancelled colour and 12.1sp, and a recycled card would otherwise keep
        // that look.
        binding.footerText.setTextColor(Color.parseColor("#000000"))
        binding.footerText.alpha = 0.54f
        binding.footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // With a null session nothing below is written, so the card keeps whatever the previous
        // bind left.
        if (pastSession != null) {
            val zone = pastSession.zone
            // A null zone skips the caption, detail, footer and badge. The click handler and date
            // texts below are still set.
            if (zone != null) {
                if (zone.isReservation) {
                    // When an event name is present, it becomes the caption and the location moves
                    // to the detail line. Otherwise the location is the caption and the street is
                    // the detail, which requires zoneInfo to be non-null.
                    if (pastSession.eventName != null) {
                        binding.captionText.text = pastSession.eventName
                        binding.detailText.text = zone.locationName
                    } else {
                        binding.captionText.text = zone.locationName
                        binding.detailText.text = zone.zoneInfo!!.street
                    }
                    // A cancelled reservation shows the cancelled status text in place of the
                    // price.
                    if (pastSession.isCancelled) {
                        binding.footerText.text = binding.root.context.resources
                            .getText(R.string.reservation_cancelled_status)
                        binding.footerText.setTextColor(
                            ContextCompat.getColor(binding.root.context, R.color.pastsession_cancelled_price)
                        )
                        binding.footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.1f)
                    } else {
                        // priceDetail may be null, and then formatPrice receives null.
                        binding.footerText.text = NetworkUtils.formatPrice(pastSession.priceDetail?.totalPrice)
                    }
                } else {
                    // A non-reservation session puts the zone's signage code in the caption
                    // through session_unit_heading and always shows the within-zone badge.
                    val resources = binding.root.resources
                    binding.captionText.text = resources?.getString(R.string.session_unit_heading, zone.signageCode)
                    binding.detailText.text = zone.locationName

                    val amenityDrawable: Drawable = binding.root.context.resources.getDrawable(R.drawable.icon_withinzone, null)
                    binding.badgeImage.setImageDrawable(amenityDrawable)
                    binding.footerText.text = NetworkUtils.formatPrice(pastSession.priceDetail?.totalPrice)
                }
            }

            binding.contentLayout.setOnClickListener { v ->
                onViewDetailsClick(pastSessionListener, pastSession, v)
            }

            // This single start date feeds all four date texts below.
            val wholeDate = pastSession.getStartDateLocal()
            // Produces a time such as 9:05 AM, then a space, then the zone label from
            // formatTimeZone.
            binding.statusText.text = (
                DateFormatter
                    .formatterFor("h:mm a", Locale.getDefault())
                    .format(wholeDate)
                ).toString() + " " + NetworkUtils.formatTimeZone(pastSession.timeZoneStandardName)

            // Abbreviated month such as Mar, an unpadded day of the month, and an abbreviated
            // weekday such as Tue, all in the default locale.
            binding.valueText.text = DateFormatter
                .formatterFor("MMM", Locale.getDefault())
                .format(wholeDate)
            binding.titleText.text = wholeDate.dayOfMonth.toString()
            binding.subtitleText.text = DateFormatter.formatterFor("E", Locale.getDefault()).format(wholeDate)
        }
    }

    /**
     * Passes the session to the listener. The view argument is not used.
     */
    private fun onViewDetailsClick(pastSessionListener: PastSessionListener, pastSession: ActionInfo, v: View) {
        pastSessionListener.onViewSessionDetails(pastSession)
    }
}
