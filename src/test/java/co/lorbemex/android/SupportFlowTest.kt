package co.lorbemex.android

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.channel.ChannelFragment
import co.lorbemex.android.activity.UjetRestoreActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.SupportRule
import standin.idleUntil

/** The SDK's own flow from Ujet.start against its backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SupportFlowTest {
    @get:Rule val rule = SupportRule()

    private fun start(): UjetActivity {
        Ujet.start(UjetStartOptions.Builder().build())
        val started = shadowOf(rule.context as Application).nextStartedActivity
        return Robolectric.buildActivity(UjetActivity::class.java, started).setup().get()
    }

    @Test
    fun menuTreeLeadsToTheChannelPickerWithWaitTimes() {
        channelPicker()
    }

    @Test
    fun emailChannelHandsOffToTheMailApp() {
        // The company has no enhanced email (the stand-in's email_enhancement_enabled): the menu's address goes to a mail app.
        shadowOf(rule.context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("message/rfc822"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.mail.example"; name = "Compose" } })
        val sdk = channelPicker()
        sdk.findViewById<View>(R.id.ujet_channel_email).performClick()
        var sent: Intent? = null
        check(idleUntil {
            val next = shadowOf(rule.context as Application).nextStartedActivity ?: shadowOf(sdk).nextStartedActivity
            sent = sent ?: next?.let { if (it.action == Intent.ACTION_CHOOSER) it.getParcelableExtra(Intent.EXTRA_INTENT) else it }
            sent?.action == Intent.ACTION_SEND
        }) { "${rule.support.requests}" }
        assertEquals(listOf("parking@mitavik.example"), sent!!.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }

    /** From Ujet.start: the entry screen's Next, the menu tree down to "Extending a session", its channels with wait times. */
    private fun channelPicker(): UjetActivity {
        val sdk = start()
        check(idleUntil { sdk.supportFragmentManager.findFragmentByTag("EntryFragment") != null && sdk.findViewById<View>(R.id.next_button)?.isEnabled == true })
        sdk.findViewById<View>(R.id.next_button).performClick()
        pick(sdk, "Parking sessions")
        pick(sdk, "Extending a session")
        check(idleUntil { sdk.supportFragmentManager.fragments.any { it is ChannelFragment } }) { "${sdk.supportFragmentManager.fragments} ${rule.support.requests}" }
        check(idleUntil { rule.support.requests.any { it.contains("menus/11/wait_times") } }) { "${rule.support.requests}" }
        check(idleUntil { sdk.findViewById<View>(R.id.ujet_channel_email)?.isShown == true })
        return sdk
    }

    @Test
    fun pushesStatusDisconnectAndClearingUserData() {
        assertTrue(Ujet.canHandlePush(mapOf("ujet_noti_type" to "chat_ended", "chat_id" to "7")))
        assertFalse(Ujet.canHandlePush(mapOf("noti_type" to "parking_reminder")))
        assertEquals(UjetStatus.None, Ujet.getStatus())
        var ended = false
        Ujet.disconnect(object : UjetResponseCallback { override fun onFinished() { ended = true } })
        // Nothing runs, so no end-communication broadcast goes out and the callback waits.
        assertFalse(ended)
        val auth = SessionManager.createAuthenticator(rule.context)
        auth.authenticate()
        check(idleUntil { auth.authToken != null }) { "${rule.support.requests}" }
        Ujet.clearUserData()
        assertNull(auth.authToken)
        assertNull(rule.context.getSharedPreferences("co.lorbemex.android.internal.config", 0).getString("company_key", null))
    }

    @Test
    fun sdkCrashRecordsItAndRestoresTheSdkScreen() {
        var passedOn: Throwable? = null
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn = e }
        Ujet.setOptions(UjetOption.Builder().setUncaughtExceptionHandlerEnabled(true).build())
        val handler = Thread.getDefaultUncaughtExceptionHandler() as UjetCrashHandler
        val crash = IllegalStateException("boom").apply {
            stackTrace = arrayOf(StackTraceElement("co.lorbemex.android.clean.presentation.menu.MenuFragment", "onNextClicked", "MenuFragment.java", 9))
        }
        val exits = object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        }
        // The handler ends the process after starting the restore; the test's JVM stays, and the exit's failure goes to the previous handler.
        System.setSecurityManager(exits)
        try {
            handler.uncaughtException(Thread.currentThread(), crash)
        } finally {
            System.setSecurityManager(null)
            Ujet.setOptions(UjetOption.Builder().setUncaughtExceptionHandlerEnabled(false).build())
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
        assertSame(crash, passedOn)
        assertEquals("boom", rule.context.getSharedPreferences("co.lorbemex.android.crash", 0).getString("msg", null))
        val restore = shadowOf(rule.context as Application).nextStartedActivity
        assertEquals(UjetRestoreActivity::class.java.name, restore.component?.className)
        assertEquals(0, restore.getIntExtra("restore_type", -1))
        Robolectric.buildActivity(UjetRestoreActivity::class.java, restore).setup()
        assertEquals(UjetActivity::class.java.name, shadowOf(rule.context as Application).nextStartedActivity?.component?.className)
    }

    /** Taps the picker row showing [name], then Next. */
    private fun pick(sdk: UjetActivity, name: String) {
        check(idleUntil { find(sdk.window.decorView) { it is TextView && it.text?.toString() == name } != null }) {
            "no $name; ${sdk.supportFragmentManager.fragments} ${rule.support.requests}"
        }
        val row = find(sdk.window.decorView) { it is TextView && it.text?.toString() == name }!!
        var list = row.parent as View
        while (list !is ListView) list = list.parent as View
        val position = list.getPositionForView(row)
        list.performItemClick(row, position, list.getItemIdAtPosition(position))
        sdk.findViewById<View>(R.id.next_button).performClick()
    }

    private fun find(view: View, match: (View) -> Boolean): View? = if (match(view)) view else
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), match) } }
}
