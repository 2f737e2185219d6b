package co.lorbemex.android.call

import android.app.Application
import android.content.Intent
import co.lorbemex.android.R
import co.lorbemex.android.Ujet
import co.lorbemex.android.UjetStartOptions
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.activity.incomingcall.UjetIncomingCallActivity
import co.lorbemex.android.service.UjetCallService
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.SupportRule
import standin.idleUntil

/** The backend places a call to the end user: its connect_call push rings the incoming call screen, answering hands the call to the call service. */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun placedCallRingsAndIsAnswered() {
        val app = rule.context as Application
        Ujet.start(UjetStartOptions.Builder().setSkipSplashEnabled(true).build())
        Robolectric.buildActivity(UjetActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        check(idleUntil { rule.support.endUsers.isNotEmpty() }) { "requests ${rule.support.requests}" }

        val push = rule.support.placeCall(identifier = "user-1", menuId = 20) ?: error("no agent free")
        check(Ujet.canHandlePush(push))
        var ringing: Intent? = null
        // nextStartedActivity removes one intent per call, so a found intent is kept across polls
        // with ?: and intents for other activities are skipped.
        check(idleUntil { ringing = ringing ?: shadowOf(app).nextStartedActivity?.takeIf {
            it.component?.className == UjetIncomingCallActivity::class.java.name }; ringing != null }) { "requests ${rule.support.requests}" }
        val screen = Robolectric.buildActivity(UjetIncomingCallActivity::class.java, ringing).setup().get()
        screen.findViewById<android.view.View>(R.id.accept_call).performClick()

        var service: Intent? = null
        check(idleUntil { service = service ?: shadowOf(app).nextStartedService; service != null }) { "not answered" }
        check(service!!.component?.className == UjetCallService::class.java.name)
        // Push values are strings and are converted with toInt; the extra defaults to 0, so a
        // service started without call_id fails here.
        check(service!!.getIntExtra("call_id", 0) == push.getValue("call_id").toInt())
    }
}
