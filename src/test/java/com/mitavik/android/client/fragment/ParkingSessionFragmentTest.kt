/*
 * Drives ZoneActivity's My parking screen against ManageBackendRule's backend. The rule starts
 * signed out, and signIn() posts a password grant to the backend's token endpoint, then stores the
 * returned tokens in the network config before any activity is built. Reservations are booked by
 * calling the backend's reservations handler directly. The screen is reached either through the
 * bottom navigation or through the sessions link, and activeList() finds the Active tab's list by
 * walking two levels of child fragment managers. Tests then bind cards by hand or read the
 * attached ones, click their controls, and check the request log, the alarm manager, or the card's
 * text after the activity is destroyed.
 */
package com.mitavik.android.client.fragment

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.deeplink.SessionLinks
import com.mitavik.android.features.sessions.active.ActiveSessionViewHolder
import com.mitavik.android.features.sessions.active.ActiveSessionsAdapter
import com.mitavik.android.features.sessions.active.ActiveTabFragment
import com.mitavik.android.features.sessions.active.ReservationSessionViewHolder
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.api.config.AccessToken
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.notifications.PMBroadcastReceiver
import io.mitavik.utils.extensions.UserSharedPrefs
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.ManageBackendRule
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import standin.texts

/** My parking from the app's start: the map's bottom navigation opens the sessions screen, whose Upcoming tab lists the user's reservation; the Active tab's card stops the session and sets its reminder alarm, and a card stops counting down once the screen is closed. */
@RunWith(RobolectricTestRunner::class)
class ParkingSessionFragmentTest {
    /**
     * Starts signed out; each test that needs a user calls signIn() first, before any activity is
     * built.
     */
    @get:Rule val stand = ManageBackendRule(signedIn = false)

    /** Ada signs in with her password (an SSO account: a bearer token, no legacy PM token). */
    private fun signIn() {
        // A password grant posted as a form; the client id and credentials must be ones the
        // backend's token endpoint accepts.
        val form = FormBody.Builder().add("grant_type", "password").add("client_id", "app_password_cred")
            .add("username", "ada@example.com").add("password", "Lovelace#1").build()
        // A plain OkHttp call, separate from the app's own clients, run synchronously on the test
        // thread; use closes the response once its body is parsed.
        val tokens = OkHttpClient().newCall(Request.Builder().url(stand.backend.authUrl + "/connect/token").post(form).build())
            .execute().use { JSONObject(it.body!!.string()) }
        val config = NetworkConfigProvider.getInstance(stand.context)
        // The expiry is in epoch milliseconds: now plus expires_in seconds times 1000, so an
        // expires_in of 3600 puts it one hour ahead.
        config.accessToken = AccessToken(tokens.getString("access_token"), System.currentTimeMillis() + tokens.getLong("expires_in") * 1000, true)
        config.refreshToken = tokens.getString("refresh_token")
    }

    /**
     * Describes where the app is, for failure messages; it gives null until a test has a nav
     * controller to report.
     */
    private var where: () -> Any? = { null }

    /**
     * Wraps the shared wait so that a timeout fails through check's IllegalStateException, naming
     * the current location.
     */
    private fun idleUntil(condition: () -> Boolean) = check(standin.idleUntil(condition = condition)) { "condition not met within 15 s at ${where()}" }

    @Test
    fun myParkingListsTheUpcomingReservation() {
        signIn()
        ConfigBehavior.setFeatureOverride(FeatureFlags.RESERVATIONS_ENABLED, true)
        shadowOf(stand.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Ada books the Addison Garage for tomorrow, 10:00 to 12:00.
        val wire = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
        // Puts the booking on a whole hour one day ahead, so it lies in the future whatever time
        // the test runs.
        val start = LocalDateTime.now(ZoneOffset.UTC).plusDays(1).withHour(10).withMinute(0).withSecond(0).withNano(0)
        // Calls the reservations handler in-process rather than over HTTP; the nullable pair's
        // first value is the HTTP status, checked as 200, and the booking exists before the app
        // starts.
        val booked = stand.backend.reservations.answer("POST", "/lotpayapi/order/", null,
            """{"internalZoneCode":"RZ5101","startDate":"${start.format(wire)}","stopDate":"${start.plusHours(2).format(wire)}"}""", 1001)
        assertEquals(200, booked?.first)

        val activity = Robolectric.buildActivity(ZoneActivity::class.java, Intent(stand.context, ZoneActivity::class.java)).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        where = { nav.currentDestination }
        // Reaching the map shows that startup has finished, and the next assert needs the bottom
        // navigation in place.
        idleUntil { nav.currentDestination?.id == R.id.onDemandMapFragment }
        val bottomNavigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertEquals(View.VISIBLE, bottomNavigation.visibility)

        bottomNavigation.selectedItemId = R.id.parkingSessions
        // Requires a non-zero tab count too, because the destination can change before the tab
        // layout is filled.
        idleUntil { nav.currentDestination?.id == R.id.parkingSessionFragment && (activity.findViewById<TabLayout>(R.id.tab_layout)?.tabCount ?: 0) > 0 }
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // The tab titles must equal the string array in order, one tab per entry.
        assertEquals(activity.resources.getStringArray(R.array.parking_session_tabs).toList(), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // Page 1 is the second tab; selecting it lets the pager build that page's fragment.
        activity.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        // Walks from the nav host's primary fragment on every call, because the upcoming tab's
        // fragment and its recycler appear only after the pager builds the page.
        fun upcoming(): RecyclerView? = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<UpcomingTabFragment>().firstOrNull()?.view?.findViewById(R.id.session_recycler)
        idleUntil { (upcoming()?.adapter?.itemCount ?: 0) > 0 }
        val list = upcoming()!!
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        assertEquals(1, adapter.itemCount)
        // Creating and binding a holder by hand reads the row's texts without waiting for the
        // list's layout pass; view type 0 is passed directly.
        val row = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, 0) }.itemView
        assertTrue(row.texts(), row.texts().contains("Addison Garage"))
        assertTrue(row.texts(), row.texts().contains("$13.50"))
    }

    @Test
    fun stoppingTheActiveSessionEndsItOnTheStandIn() {
        signIn()
        val activity = openMyParking().get()
        fun active() = activeList(activity)
        idleUntil { (active()?.adapter?.itemCount ?: 0) > 0 }
        val list = active()!!
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Uses the adapter's own view type for row 0, since active rows come as more than one
        // holder type (session and reservation).
        adapter.createViewHolder(list, adapter.getItemViewType(0)).also { adapter.bindViewHolder(it, 0) }
            .itemView.findViewById<View>(R.id.rtlEndSessionButton).performClick()
        // The confirmation is a dialog fragment tagged on the activity's own fragment manager;
        // waiting for isShowing makes sure its window and buttons exist before the click.
        fun confirm() = activity.supportFragmentManager.findFragmentByTag("StopSessionAlertDialog") as? DialogFragment
        idleUntil { confirm()?.dialog?.isShowing == true }
        confirm()!!.dialog!!.findViewById<View>(res.DesignNavIds.action_first_button).performClick()

        // Stopped on the stand-in, the list is fetched again and the tab shows its empty state.
        idleUntil { stand.backend.requests.contains("DELETE /lotpayapi/parking/active/88001") && active()?.visibility == View.INVISIBLE }
        // Asks the backend's handler directly, outside the app, to show that the server no longer
        // holds the session.
        @Suppress("UNCHECKED_CAST")
        val left = (stand.backend.myParking.answer("GET", "/lotpayapi/parking/active", null, "", 1001).second as Map<String, Any?>)["actions"] as List<*>
        assertTrue(left.isEmpty())
    }

    @Test
    fun changingTheReminderSchedulesItsAlarm() {
        signIn()
        val activity = openMyParking().get()
        fun active() = activeList(activity)
        idleUntil { (active()?.adapter?.itemCount ?: 0) > 0 }
        val list = active()!!
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val card = adapter.createViewHolder(list, adapter.getItemViewType(0)).also { adapter.bindViewHolder(it, 0) }.itemView
        // Clicking the card's footer row opens the reminder picker, which is read as the latest
        // dialog.
        card.findViewById<View>(R.id.footerRow).performClick()
        // The picker's second choice: 10 minutes before the session's end (it ends in 60).
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 1 is the second item; the idle that follows runs the work the choice posts,
        // including scheduling the alarm.
        picker.listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()

        // nextScheduledAlarm is the shadow alarm manager's earliest alarm; savedIntent recovers
        // the broadcast intent wrapped in its PendingIntent.
        val alarm = shadowOf(stand.context.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(PMBroadcastReceiver::class.java.name, fired.component!!.className)
        // The intent carries the session's id, 88001, as its notification id.
        assertEquals(88001, fired.getIntExtra(PMBroadcastReceiver.notificationIdExtra, 0))
        // Minutes until the alarm: with the end 60 minutes away and a 10-minute reminder, (trigger
        // − now) / 60000 comes to about 50, with one minute of tolerance for the test's own run
        // time.
        assertEquals(50.0, (alarm.triggerAtTime - System.currentTimeMillis()) / 60_000.0, 1.0)
    }

    @Test
    fun closingMyParkingStopsTheReservationCountdown() {
        signIn()
        // Ada's reservation at the Addison Garage began an hour ago and ends in half an hour.
        val wire = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
        // Started an hour ago with a 90-minute stop, so the reservation is under way with thirty
        // minutes left.
        val start = LocalDateTime.now(ZoneOffset.UTC).minusHours(1).withNano(0)
        val booked = stand.backend.reservations.answer("POST", "/lotpayapi/order/", null,
            """{"internalZoneCode":"RZ5101","startDate":"${start.format(wire)}","stopDate":"${start.plusMinutes(90).format(wire)}"}""", 1001)
        assertEquals(200, booked?.first)
        // Keeps the activity controller and not only the activity, so the test can later drive the
        // lifecycle down to destroy.
        val screen = openMyParking()
        // Looks only at attached children, so the reservation card is found once the list has laid
        // it out, unlike the hand-bound holders in the other tests.
        fun card(): View? = activeList(screen.get())?.let { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            ?.firstOrNull { it is ReservationSessionViewHolder }?.itemView
        idleUntil { card() != null }
        val time = card()!!.findViewById<View>(R.id.activeSessionTime)
        // A snapshot of the time view's texts taken before the screen closes; the whole list is
        // compared below.
        val shown = time.texts()

        // With the screen closed, the reservation's end passes: its card is no longer counted down to zero.
        screen.pause().stop().destroy()
        // Moves the main looper's clock an hour ahead, past the reservation's end; a countdown
        // still scheduled would have changed the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1))
        assertEquals(shown, time.texts())
    }

    @Test
    fun closingMyParkingStopsTheGarageSessionClock() {
        signIn()
        val screen = openMyParking()
        fun active() = activeList(screen.get())
        idleUntil { (active()?.adapter?.itemCount ?: 0) > 0 }
        // Ada's session in a new garage began ten minutes ago: its card counts the time parked, once a second.
        val wire = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
        // Begins ten minutes ago and stops 110 minutes from now, so the garage session is in
        // progress.
        val start = LocalDateTime.now(ZoneOffset.UTC).minusMinutes(10).withNano(0)
        val garage = ActionInfo(id = 88002, masterId = 88002, internalZoneCode = "GZ-1",
            startUtc = start.format(wire), stopUtc = start.plusHours(2).format(wire),
            startLocal = start.format(wire), stopLocal = start.plusHours(2).format(wire),
            zone = Zone().apply { internalZoneCode = "GZ-1"; locationName = "Clark Street Garage"; isNewGarageImplementation = true })
        (active()!!.adapter as ActiveSessionsAdapter).updateActions(listOf(garage))
        fun card(): View? = active()?.let { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            ?.firstOrNull { it is ActiveSessionViewHolder && it.binding.pricingSection.locationNameText.text == "Clark Street Garage" }?.itemView
        // Waits for layout, because card() reads only attached children.
        idleUntil { card() != null }
        val clock = card()!!.findViewById<View>(R.id.rtlExpiryTimerText)

        // With the screen closed, two seconds pass: its card's clock no longer moves on.
        screen.pause().stop().destroy()
        // Runs the work that teardown posts before the snapshot, so the compared text is what
        // remains after destroy.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = clock.texts()
        // A real sleep, which the looper's fake clock does not follow; a ticker driven from
        // another thread would post its updates in this time, and the idle then runs them.
        Thread.sleep(2_000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown, clock.texts())
    }

    @Test
    fun aReminderLongerThanTheSessionFallsBackToAShorterOne() {
        // A 10-minute session bought with the default 15-minute reminder: reminded 5 minutes before its end.
        val start = java.time.Instant.now()
        // Calls the scheduler directly with a 600-second session and notification id 7; no
        // activity is involved.
        notifications.ParkingReminderScheduler(stand.context, stand.context.UserSharedPrefs)
            .schedule(start, start.plusSeconds(600), 7, "OD-1001", "Main St 100 block")
        // single fails if zero or several alarms carry id 7, so exactly one reminder must be
        // scheduled.
        val reminder = shadowOf(stand.context.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.getIntExtra(PMBroadcastReceiver.notificationIdExtra, 0) == 7 }
        // The 15-minute default exceeds the 600-second session, so the check expects (trigger −
        // start) / 60000 = 5 minutes, within 0.1.
        assertEquals(5.0, (reminder.triggerAtTime - start.toEpochMilli()) / 60_000.0, 0.1)
    }

    /** ZoneActivity opened on My parking by its link. */
    private fun openMyParking() = Robolectric.buildActivity(ZoneActivity::class.java,
        Intent(Intent.ACTION_VIEW, SessionLinks.sessions(), stand.context, ZoneActivity::class.java)).setup()

    /** The Active tab's session list, once My parking shows it. */
    private fun activeList(activity: ZoneActivity): RecyclerView? = activity.supportFragmentManager.fragments.asSequence()
        .flatMap { it.childFragmentManager.fragments }.flatMap { it.childFragmentManager.fragments }
        .filterIsInstance<ActiveTabFragment>().firstOrNull()?.view?.let { v -> v.findViewById(R.id.session_recycler) ?: (v as? android.view.ViewGroup)?.let(::firstRecycler) }

    /**
     * Depth-first search in child order: each child is taken if it is a RecyclerView, otherwise
     * searched inside if it is a group; the first match wins, and the result is null if there is
     * none.
     */
    private fun firstRecycler(group: android.view.ViewGroup): RecyclerView? = (0 until group.childCount).map { group.getChildAt(it) }
        .firstNotNullOfOrNull { it as? RecyclerView ?: (it as? android.view.ViewGroup)?.let(::firstRecycler) }
}
