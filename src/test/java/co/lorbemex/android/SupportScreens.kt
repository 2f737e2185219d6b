/*
 * Shared helpers that drive the SDK through its screens for the tests in this package. openMenu
 * starts the SDK, builds the started UjetActivity and presses Next on the entry screen. pick taps
 * a named row in a ListView picker and presses Next. openChannelPicker chains these down two menu
 * levels and waits for the channel picker. Each wait is a check over idleUntil whose message lists
 * the fragments and the backend's requests, so a failure shows how far the flow got.
 */
package co.lorbemex.android

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.channel.ChannelFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.SupportRule
import standin.idleUntil

/** From Ujet.start: the entry screen's Next, the menu tree down to "Extending a session", its channels with wait times. */
fun openChannelPicker(rule: SupportRule): UjetActivity {
    val sdk = openMenu(rule)
    pick(rule, sdk, "Parking sessions")
    pick(rule, sdk, "Extending a session")
    check(idleUntil { sdk.supportFragmentManager.fragments.any { it is ChannelFragment } }) { "${sdk.supportFragmentManager.fragments} ${rule.support.requests}" }
    // The wait times come from a separate request. Waiting until it has reached the backend keeps
    // later steps from running before menu 11's times are asked for.
    check(idleUntil { rule.support.requests.any { it.contains("menus/11/wait_times") } }) { "${rule.support.requests}" }
    // isShown is true only once the view and all its parents are visible, so this waits for the
    // email channel to appear, not merely to exist.
    check(idleUntil { sdk.findViewById<View>(R.id.ujet_channel_email)?.isShown == true })
    return sdk
}

/** From Ujet.start: the entry screen's Next, to the top menu. */
fun openMenu(rule: SupportRule): UjetActivity {
    Ujet.start(UjetStartOptions.Builder().build())
    // Under Robolectric the start call only records an intent. The activity is built from that
    // intent so it gets the same extras.
    val started = shadowOf(rule.context as Application).nextStartedActivity
    val sdk = Robolectric.buildActivity(UjetActivity::class.java, started).setup().get()
    // Next is pressed only once the entry screen's fragment is present and the button is enabled.
    check(idleUntil { sdk.supportFragmentManager.findFragmentByTag("EntryFragment") != null && sdk.findViewById<View>(R.id.next_button)?.isEnabled == true }) {
        "${sdk.isFinishing} ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()} ${sdk.supportFragmentManager.fragments} ${rule.support.requests}"
    }
    sdk.findViewById<View>(R.id.next_button).performClick()
    return sdk
}

/** Taps the picker row showing [name], then Next. */
fun pick(rule: SupportRule, sdk: UjetActivity, name: String) {
    // The picker lays out only the rows near its centre: the row is scrolled to first.
    check(idleUntil { find(sdk.window.decorView) { list -> list is ListView && (0 until list.count).any { list.adapter.getItem(it) == name } } != null }) {
        "no $name; ${sdk.supportFragmentManager.fragments} ${rule.support.requests}"
    }
    // The list is found again here because idleUntil's lambda returns only a boolean.
    val picker = find(sdk.window.decorView) { list -> list is ListView && (0 until list.count).any { list.adapter.getItem(it) == name } } as ListView
    // setSelection moves the list to the row's adapter position so that row is laid out and the
    // TextView search below can find it.
    picker.setSelection((0 until picker.count).first { picker.adapter.getItem(it) == name })
    check(idleUntil { find(sdk.window.decorView) { it is TextView && it.text?.toString() == name } != null }) {
        "no $name; ${sdk.supportFragmentManager.fragments} ${rule.support.requests}"
    }
    val row = find(sdk.window.decorView) { it is TextView && it.text?.toString() == name }!!
    // The search climbs from the row's text to the enclosing ListView, because the text may sit
    // inside a row layout.
    var list = row.parent as View
    while (list !is ListView) list = list.parent as View
    val position = list.getPositionForView(row)
    // performItemClick is used instead of a click on the text, so the list's item-click listener
    // receives the position and id.
    list.performItemClick(row, position, list.getItemIdAtPosition(position))
    sdk.findViewById<View>(R.id.next_button).performClick()
}

/**
 * Depth-first search that returns the first matching view in child order, or null if nothing
 * matches.
 */
private fun find(view: View, match: (View) -> Boolean): View? = if (match(view)) view else
    (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), match) } }
