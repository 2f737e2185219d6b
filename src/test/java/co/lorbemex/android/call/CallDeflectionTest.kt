package co.lorbemex.android.call

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import co.lorbemex.android.Ujet
import co.lorbemex.android.UjetStartOptions
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.call.deflection.CallDeflectionDialogFragment
import co.lorbemex.android.app.call.incall.UjetCallActivity
import co.lorbemex.android.service.UjetCallService
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.SupportRule
import standin.idleUntil

/** A call to a menu with no free agent waits queued; after the announcement interval the SDK offers the menu's alternatives. */
@RunWith(RobolectricTestRunner::class)
class CallDeflectionTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun waitingCallIsOfferedAlternatives() {
        val app = rule.context as Application
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        Ujet.start(UjetStartOptions.Builder().setSkipSplashEnabled(true).build())
        val sdk = Robolectric.buildActivity(UjetActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        UjetCallService.start(sdk, 12, null, false)
        val intent = shadowOf(app).nextStartedService
        val controller = Robolectric.buildService(UjetCallService::class.java, intent).create()
        val component = ComponentName(app, UjetCallService::class.java)
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(listOf(
            ActivityManager.RunningServiceInfo().apply { service = component; process = app.packageName }))
        shadowOf(app).setComponentNameAndServiceForBindService(component, controller.get().onBind(intent))
        controller.startCommand(0, 1)
        val screen = Robolectric.buildActivity(UjetCallActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        fun dialog() = screen.supportFragmentManager.fragments.flatMap { listOf(it) + it.parentFragmentManager.fragments }
            .firstOrNull { it is CallDeflectionDialogFragment }
        check(idleUntil { dialog() != null }) { "calls ${rule.support.calls.values.map { it.status }}; ${rule.support.requests.distinct()}" }
        check(rule.support.calls.values.single().status == "queued")
        check(rule.support.requests.any { it.matches(Regex("GET calls/\\d+/deflections")) })
    }
}
