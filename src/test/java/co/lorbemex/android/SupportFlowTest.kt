/*
 * Runs the SDK's own flow against the support backend that SupportRule sets up. It covers walking
 * the menus to the channel picker, the push and status calls with disconnect and clearing of user
 * data, and the crash handler's record-and-restore path. The crash case swaps the default uncaught
 * exception handler and the JVM security manager. It puts both back in a finally block, so later
 * tests in the same JVM keep their own handlers.
 */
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

    @Test
    fun menuTreeLeadsToTheChannelPickerWithWaitTimes() {
        // openChannelPicker checks each step itself, so this test needs no assertion of its own.
        openChannelPicker(rule)
    }

    @Test
    fun pushesStatusDisconnectAndClearingUserData() {
        // A payload keyed by ujet_noti_type is accepted, and one keyed only by noti_type is
        // refused.
        assertTrue(Ujet.canHandlePush(mapOf("ujet_noti_type" to "chat_ended", "chat_id" to "7")))
        assertFalse(Ujet.canHandlePush(mapOf("noti_type" to "parking_reminder")))
        assertEquals(UjetStatus.None, Ujet.getStatus())
        var ended = false
        Ujet.disconnect(object : UjetResponseCallback { override fun onFinished() { ended = true } })
        // Nothing runs, so no end-communication broadcast goes out and the callback waits.
        assertFalse(ended)
        // The authenticator is made to hold a token first, so clearUserData has something to
        // remove. The wait ends once the backend has answered.
        val auth = SessionManager.createAuthenticator(rule.context)
        auth.authenticate()
        check(idleUntil { auth.authToken != null }) { "${rule.support.requests}" }
        Ujet.clearUserData()
        // After clearUserData, both the token and the stored company_key in the internal config
        // preferences must be gone.
        assertNull(auth.authToken)
        assertNull(rule.context.getSharedPreferences("co.lorbemex.android.internal.config", 0).getString("company_key", null))
    }

    @Test
    fun sdkCrashRecordsItAndRestoresTheSdkScreen() {
        var passedOn: Throwable? = null
        // The previous default handler is saved so the finally block can restore it. The lambda
        // set next records whatever the SDK's handler passes on.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn = e }
        Ujet.setOptions(UjetOption.Builder().setUncaughtExceptionHandlerEnabled(true).build())
        // Enabling the option installs UjetCrashHandler as the default handler on top of the
        // recording lambda. The cast fails if it was not installed.
        val handler = Thread.getDefaultUncaughtExceptionHandler() as UjetCrashHandler
        // The crash is given a single frame in the SDK's menu fragment, so it appears to come from
        // the SDK's own code.
        val crash = IllegalStateException("boom").apply {
            stackTrace = arrayOf(StackTraceElement("co.lorbemex.android.clean.presentation.menu.MenuFragment", "onNextClicked", "MenuFragment.java", 9))
        }
        // Every permission is allowed and only exit is refused, so the handler's System.exit
        // throws a SecurityException instead of stopping the JVM.
        val exits = object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        }
        // The handler ends the process after starting the restore; the test's JVM stays, and the exit's failure goes to the previous handler.
        System.setSecurityManager(exits)
        try {
            handler.uncaughtException(Thread.currentThread(), crash)
        } finally {
            // The security manager is cleared first so nothing else is blocked, then the option is
            // turned off and the saved handler restored.
            System.setSecurityManager(null)
            Ujet.setOptions(UjetOption.Builder().setUncaughtExceptionHandlerEnabled(false).build())
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
        assertSame(crash, passedOn)
        // The handler stores the crash message under msg in the crash preferences before
        // restarting anything.
        assertEquals("boom", rule.context.getSharedPreferences("co.lorbemex.android.crash", 0).getString("msg", null))
        val restore = shadowOf(rule.context as Application).nextStartedActivity
        assertEquals(UjetRestoreActivity::class.java.name, restore.component?.className)
        assertEquals(0, restore.getIntExtra("restore_type", -1))
        // Running the restore activity must lead on to UjetActivity, which brings the SDK screen
        // back.
        Robolectric.buildActivity(UjetRestoreActivity::class.java, restore).setup()
        assertEquals(UjetActivity::class.java.name, shadowOf(rule.context as Application).nextStartedActivity?.component?.className)
    }
}
