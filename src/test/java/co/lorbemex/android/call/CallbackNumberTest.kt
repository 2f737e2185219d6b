/*
 * Opens the scheduled call channel with openCallbackChannel, takes the first offered slot and
 * tests the phone number step with accessibility turned on. An invalid number keeps Next disabled,
 * announces the invalid-number title as an accessibility event and creates no call. A valid one
 * enables Next and creates a scheduled call on menu 70.
 */
package co.lorbemex.android.call

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.EditText
import co.lorbemex.android.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.SupportRule
import standin.idleUntil

/** The scheduled call channel asks for the number to call back: libphonenumber rejects an invalid one, a valid one creates the call. */
@RunWith(RobolectricTestRunner::class)
class CallbackNumberTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun callbackNumberIsCheckedBeforeTheCallIsCreated() {
        val sdk = openCallbackChannel(rule, R.id.ujet_channel_scheduled_call)
        check(idleUntil { sdk.findViewById<View>(R.id.next_button)?.isEnabled == true }) { "slots ${rule.support.requests}" }
        sdk.findViewById<View>(R.id.next_button).performClick() // the first slot
        awaitPhoneInput(sdk)
        val accessibility = sdk.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Turned on after the phone screen shows, so the shadow records the accessibility events
        // the invalid entry sends.
        shadowOf(accessibility).setEnabled(true)
        val number = sdk.findViewById<EditText>(R.id.phone_number)
        val next = sdk.findViewById<View>(R.id.next_button)

        number.setText("000555012")
        number.append("3") // no US number has area code 000
        check(!next.isEnabled)
        check(shadowOf(accessibility).sentAccessibilityEvents.any {
            it.text.toString().contains(sdk.getString(R.string.ujet_ask_phone_number_invalid_title)) })
        check(rule.support.calls.isEmpty())
        number.setText("2015550123")
        check(next.isEnabled)
        next.performClick()
        check(idleUntil { rule.support.calls.isNotEmpty() }) { "requests ${rule.support.requests}" }
        val call = rule.support.calls.values.single()
        check(call.type == "ScheduledCall" && call.status == "scheduled" && call.menuId == 70) { "${call.type} ${call.status}" }
        // The stored number carries the US country code and a space: "2015550123" becomes "+1
        // 2015550123".
        check(call.phoneNumber == "+1 2015550123") { "number ${call.phoneNumber}" }
    }
}
