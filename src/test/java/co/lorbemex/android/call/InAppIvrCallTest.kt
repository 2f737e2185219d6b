package co.lorbemex.android.call

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import co.lorbemex.android.R
import co.lorbemex.android.service.UjetInAppIvrCallService
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.SupportRule
import standin.idleUntil

/** The phone channel: the in-app IVR call is made on the stand-in, the dialer opens on the menu's number, the IVR call service runs. */
@RunWith(RobolectricTestRunner::class)
class InAppIvrCallTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun inAppIvrCallDialsTheMenuNumber() {
        val sdk = openCallbackChannel(rule, R.id.ujet_channel_phone_call)
        awaitPhoneInput(sdk)
        sdk.findViewById<EditText>(R.id.phone_number).setText("2015550123")
        sdk.findViewById<View>(R.id.next_button).performClick()

        val app = rule.context as Application
        var dial: Intent? = null
        check(idleUntil { dial = dial ?: shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_DIAL }; dial != null }) {
            "requests ${rule.support.requests}"
        }
        check(dial!!.data.toString() == "tel:+15555550170") { "${dial!!.data}" }
        val call = rule.support.calls.values.single()
        check(call.type == "InAppIvrCall" && call.phoneNumber == "+12015550123") { "${call.type} ${call.phoneNumber}" }
        var service: Intent? = null
        check(idleUntil { service = service ?: shadowOf(app).nextStartedService; service != null }) { "no service" }
        check(service!!.component?.className == UjetInAppIvrCallService::class.java.name) { "$service" }
    }
}
