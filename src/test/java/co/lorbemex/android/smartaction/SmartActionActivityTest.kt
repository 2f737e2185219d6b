package co.lorbemex.android.smartaction

import android.content.Intent
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import co.lorbemex.android.Call2
import co.lorbemex.android.CommunicationType
import co.lorbemex.android.R
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.TextSmartActionWidget
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.smartaction.ui.host.SmartActionActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.SupportRule
import standin.idleUntil

/** During a call the agent asks for a text: the SDK's smart action screen takes it and sends it to the call. */
@RunWith(RobolectricTestRunner::class)
class SmartActionActivityTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun textRequestedByTheAgentIsSentToTheCall() {
        // The call under way, as the call service keeps it.
        val callId = rule.support.ongoingCall("user-1", 20)!!
        SmartActionManager.localRepository.setCall(Uson().fromJson("""{"id": $callId}""", Call2::class.java))
        // What SmartActionManager.handleSmartActionStart opens for the agent's text request.
        val intent = Intent(rule.context, SmartActionActivity::class.java)
            .putExtra("comm_type", CommunicationType.IncomingCall)
            .putExtra("smart_action", TextSmartActionWidget(CommunicationType.IncomingCall))
        val activity = Robolectric.buildActivity(SmartActionActivity::class.java, intent).setup().get()
        fun dialog() = (activity.supportFragmentManager.findFragmentByTag("TextRequestDialogFragment") as DialogFragment?)?.dialog
        check(idleUntil { dialog() != null })
        dialog()!!.findViewById<EditText>(R.id.text_request).setText("Plate MTV 204")
        dialog()!!.findViewById<android.view.View>(R.id.send).performClick()

        check(idleUntil { rule.support.communications["calls/$callId"]?.texts == listOf("Plate MTV 204") }) { "${rule.support.requests}" }
    }
}
