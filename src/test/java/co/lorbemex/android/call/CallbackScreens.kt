package co.lorbemex.android.call

import android.Manifest
import android.app.Application
import android.view.View
import android.widget.TextView
import co.lorbemex.android.R
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.openMenu
import co.lorbemex.android.pick
import org.robolectric.Shadows.shadowOf
import standin.SupportRule
import standin.idleUntil

/** From Ujet.start, with the microphone granted: the menu "Call me back" (70) and its voice channel [channelId]. */
fun openCallbackChannel(rule: SupportRule, channelId: Int): UjetActivity {
    shadowOf(rule.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
    val sdk = openMenu(rule)
    pick(rule, sdk, "Call me back")
    check(idleUntil { sdk.findViewById<View>(channelId)?.isShown == true }) { "${sdk.supportFragmentManager.fragments} ${rule.support.requests}" }
    sdk.findViewById<View>(channelId).performClick()
    return sdk
}

/** Waits for the phone number screen with the country code it starts from (the test's locale, US). */
fun awaitPhoneInput(sdk: UjetActivity) =
    check(idleUntil { sdk.findViewById<TextView>(R.id.country_code)?.text?.toString() == "+1" }) { "${sdk.supportFragmentManager.fragments}" }
