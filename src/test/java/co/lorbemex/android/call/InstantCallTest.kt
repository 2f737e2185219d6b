package co.lorbemex.android.call

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.Manifest
import android.view.View
import co.lorbemex.android.R
import co.lorbemex.android.Ujet
import co.lorbemex.android.UjetErrorCode
import co.lorbemex.android.UjetStartOptions
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.call.incall.UjetCallActivity
import co.lorbemex.android.service.UjetCallService
import com.twilio.voice.VoiceService
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowToast
import standin.SupportRule
import standin.idleUntil

/**
 * The voice channel's route (ChannelRouter.openCallScreen) starts UjetCallService, which creates the call on the
 * stand-in; the Twilio transport connects it, the call screen shows it, mute and hang-up reach the backend.
 */
@RunWith(RobolectricTestRunner::class)
class InstantCallTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun voiceChannelCallsAnAgentMutesAndHangsUp() {
        val (controller, callActivity) = startCall(rule, 20)
        val app = rule.context as Application
        val support = rule.support
        check(idleUntil { support.calls.values.firstOrNull()?.status == "connected" }) { "calls ${support.calls.values.map { it.status }}; ${support.requests}" }
        val call = support.calls.values.single()
        check(call.agent?.name == "Dana") { "agent ${call.agent}" }
        // The created call reports no error (a missing VoIP library once followed every created call).
        check(!ShadowToast.showedToast(UjetErrorCode.VOIP_LIBRARY_NOT_FOUND.message)) { "VoIP library reported missing" }
        check(VoiceService.calls().single().params["call_id"] == call.id.toString())
        check(shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.isNotEmpty())

        callActivity.findViewById<View>(R.id.ujet_mute_button).performClick()
        check(idleUntil { call.endUserMuted }) { "not muted" }
        callActivity.findViewById<View>(R.id.ujet_speaker_button).performClick()
        // Hung up once the SDK has polled the connected call (before that, hanging up cancels the call).
        check(idleUntil { controller.get().callManager?.currentCall?.status == co.lorbemex.android.CallStatus.Connected })
        callActivity.findViewById<View>(R.id.ujet_cancel_call_button).performClick()
        check(idleUntil { call.status == "finished" }) { "status ${call.status}; ${support.requests.takeLast(5)}" }
    }
}

/** A connected call that switches to another agent stays up: the SDK shows the pause and does not end it. */
@RunWith(RobolectricTestRunner::class)
class InstantCallSwitchTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun aSwitchingCallIsNotCancelled() {
        val (controller, _) = startCall(rule, 20)
        val support = rule.support
        check(idleUntil { controller.get().callManager?.currentCall?.status == co.lorbemex.android.CallStatus.Connected })
        val call = support.calls.values.single()
        call.status = "switching"
        check(idleUntil { controller.get().callManager?.currentCall?.status == co.lorbemex.android.CallStatus.Switching }) { "requests ${support.requests.takeLast(5)}" }
        // The SDK polls the switching call again; by then a cancel would have reached the backend.
        fun polls() = support.requests.count { it == "GET calls/${call.id}" }
        val seen = polls()
        check(idleUntil { polls() > seen }) { "status ${call.status}; ${support.requests.takeLast(5)}" }
        check(call.status == "switching") { "status ${call.status}; ${support.requests.takeLast(5)}" }
    }
}

/**
 * The SDK started without its splash, the voice channel's call service started for menu [menuId] and the call screen
 * shown for it, as ChannelRouter.openCallScreen does.
 */
internal fun startCall(rule: SupportRule, menuId: Int): Pair<ServiceController<UjetCallService>, UjetCallActivity> {
    val app = rule.context as Application
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
    Ujet.start(UjetStartOptions.Builder().setSkipSplashEnabled(true).build())
    val sdk = Robolectric.buildActivity(UjetActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

    UjetCallService.start(sdk, menuId, null, false)
    val serviceIntent = shadowOf(app).nextStartedService
    val controller = Robolectric.buildService(UjetCallService::class.java, serviceIntent).create()
    // Android lists the started service as running (the call screen binds it only then).
    val component = ComponentName(app, UjetCallService::class.java)
    shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(listOf(
        ActivityManager.RunningServiceInfo().apply { service = component; process = app.packageName }))
    shadowOf(app).setComponentNameAndServiceForBindService(component, controller.get().onBind(serviceIntent))
    controller.startCommand(0, 1)
    return controller to Robolectric.buildActivity(UjetCallActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
}
