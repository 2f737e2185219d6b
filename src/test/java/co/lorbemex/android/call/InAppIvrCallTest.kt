package co.lorbemex.android.call

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.EditText
import co.lorbemex.android.CallStatus
import co.lorbemex.android.R
import co.lorbemex.android.SessionManager
import co.lorbemex.android.Ujet
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.call.inappivr.incall.UjetInAppIvrActivity
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.service.UjetInAppIvrCallService
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.SupportRule
import standin.idleUntil

/** The phone channel: the in-app IVR call is made on the stand-in, the dialer opens on the menu's number, the agent's pickup
 * opens the call screen, whose IVR call service keeps the call. */
@RunWith(RobolectricTestRunner::class)
class InAppIvrCallTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun inAppIvrCallDialsTheMenuNumber() {
        val sdk = openCallbackChannel(rule, R.id.ujet_channel_phone_call)
        awaitPhoneInput(sdk)
        // The company allows a direct call: "Skip and call" is offered beside Next.
        check(sdk.findViewById<View>(R.id.skip_and_call_button).visibility == View.VISIBLE)
        sdk.findViewById<EditText>(R.id.phone_number).setText("2015550123")
        sdk.findViewById<View>(R.id.next_button).performClick()

        val app = rule.context as Application
        var dial: Intent? = null
        check(idleUntil { dial = dial ?: shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_DIAL }; dial != null }) {
            "requests ${rule.support.requests}"
        }
        check(dial!!.data.toString() == "tel:+15555550170") { "${dial!!.data}" }
        // One tap, one request, whichever of the SDK's lookups (menu id, language, signed data) answers last.
        check(rule.support.requests.count { it == "POST calls/in_app_ivr" } == 1) { "requests ${rule.support.requests}" }
        val call = rule.support.calls.values.single()
        check(call.type == "InAppIvrCall" && call.phoneNumber == "+12015550123") { "${call.type} ${call.phoneNumber}" }
        // The end user dials in and an agent takes the call: its push opens the in-app IVR call screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        check(Ujet.canHandlePush(rule.support.connectInAppIvrCall(call.id) ?: error("no agent free")))
        var started: Intent? = null
        check(idleUntil { started = started ?: shadowOf(app).nextStartedActivity; started != null }) { "no screen; ${rule.support.requests}" }
        Robolectric.buildActivity(UjetActivity::class.java, started).setup()
        var screen: Intent? = null
        check(idleUntil { screen = screen ?: shadowOf(app).nextStartedActivity?.takeIf {
            it.component?.className == UjetInAppIvrActivity::class.java.name }; screen != null }) { "requests ${rule.support.requests}" }
        // The screen starts the call service and binds it.
        val service = Robolectric.buildService(UjetInAppIvrCallService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, UjetInAppIvrCallService::class.java),
            service.get().onBind(Intent(app, UjetInAppIvrCallService::class.java)))
        Robolectric.buildActivity(UjetInAppIvrActivity::class.java, screen).setup()
        var started2: Intent? = null
        check(idleUntil { started2 = started2 ?: shadowOf(app).nextStartedService; started2 != null }) { "no service" }
        check(started2!!.component?.className == UjetInAppIvrCallService::class.java.name) { "$started2" }
        service.startCommand(0, 1)
        check(idleUntil { shadowOf(service.get()).lastForegroundNotification != null }) { "not in the foreground" }
        // A status push for the call the service keeps: the call fetched again replaces the stored one.
        val repository = LocalRepository.getInstance(app, SessionManager.configuration)
        check(idleUntil { repository.call?.id == call.id }) { "stored ${repository.call?.id}" }
        call.status = "switching"
        check(Ujet.canHandlePush(mapOf("ujet_noti_type" to "call_switching", "call_id" to "${call.id}", "call_type" to call.type)))
        check(idleUntil { repository.call?.status == CallStatus.Switching }) { "stored ${repository.call?.status}" }
    }
}
