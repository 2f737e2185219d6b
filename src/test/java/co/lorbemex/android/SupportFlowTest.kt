package co.lorbemex.android

import android.app.Application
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
import co.lorbemex.android.api.lib.AuthToken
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

    var authFailure: Throwable? = null

    private fun start(): UjetActivity {
        SessionManager.createAuthenticator(rule.context).addListener(object : AuthSessionManager.AuthListener {
            override fun onAuthenticated(token: AuthToken) {}
            override fun onAuthFailed(throwable: Throwable) { authFailure = throwable }
        })
        org.robolectric.shadows.ShadowLog.stream = System.out
        Ujet.setOptions(UjetOption.Builder().setUncaughtExceptionHandlerEnabled(false).setLogLevel(android.util.Log.VERBOSE).build())
        Ujet.start(UjetStartOptions.Builder().build())
        val started = shadowOf(rule.context as Application).nextStartedActivity
        return Robolectric.buildActivity(UjetActivity::class.java, started).setup().get()
    }

    @Test
    fun menuTreeLeadsToTheChannelPickerWithWaitTimes() {
        var closed = false
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(rule.context).registerReceiver(object : android.content.BroadcastReceiver() {
            override fun onReceive(c: android.content.Context, i: android.content.Intent) { closed = true }
        }, android.content.IntentFilter("co.lorbemex.broadcast.close_sdk"))
        val sdk = start()
        val early = sdk.isFinishing
        // The entry screen: Next once the company is loaded.
        check(idleUntil { sdk.supportFragmentManager.findFragmentByTag("EntryFragment") != null && sdk.findViewById<View>(R.id.next_button)?.isEnabled == true }) {
            "toast ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()} closed $closed early $early ${sdk.isFinishing} ${sdk.supportFragmentManager.fragments} ${rule.support.requests}"
        }
        sdk.findViewById<View>(R.id.next_button).performClick()
        pick(sdk, "Parking sessions")
        pick(sdk, "Extending a session")
        check(idleUntil { sdk.supportFragmentManager.fragments.any { it is ChannelFragment } }) { "${sdk.supportFragmentManager.fragments} ${rule.support.requests}" }
        check(idleUntil { rule.support.requests.any { it.contains("menus/11/wait_times") } }) { "${rule.support.requests}" }
        check(idleUntil { find(sdk.window.decorView) { it is TextView && it.id == R.id.channel_name && it.isShown } != null })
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
            "no $name; ${sdk.supportFragmentManager.fragments} ${rule.support.requests} " + SessionManager.createAuthenticator(rule.context).let { "auth $authFailure ${sdk.isFinishing} ${it.authToken} ${it.completedCount} ${it.isSuperseded()} ${SessionManager.configuration.endpointUrl}" } +
                Thread.getAllStackTraces().entries.joinToString("\n") { (t, st) -> t.name + ": " + st.take(12).joinToString(" < ") }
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
