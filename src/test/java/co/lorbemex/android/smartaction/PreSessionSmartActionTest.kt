package co.lorbemex.android.smartaction

import android.Manifest
import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import co.lorbemex.android.R
import co.lorbemex.android.openMenu
import co.lorbemex.android.pick
import co.lorbemex.android.service.UjetCallService
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.SupportRule
import standin.idleUntil

/** A menu whose sdk setting asks for a text before the call: the pre-session screen takes it, then Next starts the call. */
@RunWith(RobolectricTestRunner::class)
class PreSessionSmartActionTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun permitNumberIsAskedBeforeTheCall() {
        val app = rule.context as Application
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        val sdk = openMenu(rule)
        pick(rule, sdk, "Permit check")
        // The menu's one channel is routed to at once: the pre-session screen lists the text the menu asks for.
        check(idleUntil { sdk.findViewById<View>(R.id.ujet_psa_text_layout) != null }) {
            "${sdk.supportFragmentManager.fragments} ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()} ${rule.support.requests.takeLast(4)}"
        }
        val row = sdk.findViewById<View>(R.id.ujet_psa_text_layout)
        check(row.findViewById<TextView>(R.id.smart_action_name).text == "Permit number")
        check(!sdk.findViewById<View>(R.id.next_button).isEnabled) // the text is required first
        row.performClick()
        fun dialog() = (sdk.supportFragmentManager.findFragmentByTag("TextRequestDialogFragment") as DialogFragment?)?.dialog
        check(idleUntil { dialog() != null }) { "${sdk.supportFragmentManager.fragments}" }
        dialog()!!.findViewById<EditText>(R.id.text_request).setText("PRM-4471")
        dialog()!!.findViewById<View>(R.id.send).performClick()

        check(idleUntil { row.findViewById<View>(R.id.smart_action_completed).visibility == View.VISIBLE && sdk.findViewById<View>(R.id.next_button).isEnabled })
        sdk.findViewById<View>(R.id.next_button).performClick()
        check(idleUntil { shadowOf(app).peekNextStartedService()?.component?.className == UjetCallService::class.java.name }) { "${rule.support.requests}" }
    }
}
