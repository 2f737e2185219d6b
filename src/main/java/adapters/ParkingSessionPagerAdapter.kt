package adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mitavik.android.client.fragment.HistoryTabFragment
import com.mitavik.android.client.fragment.UpcomingTabFragment
import com.mitavik.android.features.sessions.active.ActiveTabFragment
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior

/**
 * The My-parking tabs: Active, Upcoming (only while reservations are enabled) and History, in the
 * order of the tab title arrays. showTimeSelector opens the active tab ready to extend.
 */
class ParkingSessionPagerAdapter(fragment: Fragment, private val showTimeSelector: Boolean) : FragmentStateAdapter(fragment) {

    private val tabs: List<() -> Fragment> =
        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.RESERVATIONS_ENABLED)) {
            listOf({ ActiveTabFragment(showTimeSelector) }, { UpcomingTabFragment() }, { HistoryTabFragment() })
        } else {
            listOf({ ActiveTabFragment(showTimeSelector) }, { HistoryTabFragment() })
        }

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment = tabs[position]()
}
