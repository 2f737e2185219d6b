/*
 * Covers three agent requests during a call, each started the way SmartActionManager opens them. A
 * call is registered in SmartActionManager.localRepository, SmartActionActivity is launched with
 * the request widget in its intent, and the test answers the dialog or biometric prompt that
 * appears. The text and verification tests then look for what the rule recorded against
 * calls/<id>. The screenshot test follows the activity finishing and UjetActivity being
 * relaunched. UjetCallActivity's InCallFragment then restarts the ongoing action as a preview, and
 * the test looks for a photo upload.
 */
package co.lorbemex.android.smartaction

import android.content.Intent
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import co.lorbemex.android.Call2
import co.lorbemex.android.CommunicationType
import co.lorbemex.android.R
import co.lorbemex.android.RequestType
import co.lorbemex.android.ScreenshotSmartAction
import co.lorbemex.android.VerifySmartActionItem
import android.hardware.biometrics.BiometricManager
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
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

/** During a call the agent asks for a text, a verification or a screenshot: the SDK's smart action screen answers the call with it. */
@RunWith(RobolectricTestRunner::class)
class SmartActionActivityTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun textRequestedByTheAgentIsSentToTheCall() {
        // The call under way, as the call service keeps it.
        val callId = rule.support.ongoingCall("user-1", 20)!!
        // Only the id matters in the Call2, because the check below reads texts recorded under
        // calls/<id>.
        SmartActionManager.localRepository.setCall(Uson().fromJson("""{"id": $callId}""", Call2::class.java))
        // What SmartActionManager.handleSmartActionStart opens for the agent's text request.
        val intent = Intent(rule.context, SmartActionActivity::class.java)
            .putExtra("comm_type", CommunicationType.IncomingCall)
            .putExtra("smart_action", TextSmartActionWidget(CommunicationType.IncomingCall))
        val activity = Robolectric.buildActivity(SmartActionActivity::class.java, intent).setup().get()
        // Null until the text request fragment and its dialog exist, so it is polled through
        // idleUntil.
        fun dialog() = (activity.supportFragmentManager.findFragmentByTag("TextRequestDialogFragment") as DialogFragment?)?.dialog
        check(idleUntil { dialog() != null })
        dialog()!!.findViewById<EditText>(R.id.text_request).setText("Plate MTV 204")
        // Send is clicked only after the text is typed, so the typed value is what gets sent.
        dialog()!!.findViewById<android.view.View>(R.id.send).performClick()

        // The texts are compared as a whole list, so a duplicate send or an extra text would also
        // fail.
        check(idleUntil { rule.support.communications["calls/$callId"]?.texts == listOf("Plate MTV 204") }) { "${rule.support.requests}" }
    }

    @Test
    fun agentsVerificationRequestIsAnsweredByTheDevicesBiometrics() {
        val callId = rule.support.ongoingCall("user-1", 20)!!
        SmartActionManager.localRepository.setCall(Uson().fromJson("""{"id": $callId}""", Call2::class.java))
        // Request 7 is marked as the ongoing VERIFY action; the status checked below must carry
        // this same id.
        SmartActionManager.localRepository.setOngoingSmartAction(7, RequestType.VERIFY, true) // the agent's request 7
        // The device has a usable fingerprint (Robolectric's biometric manager and prompt stand for the device).
        Shadow.extract<ShadowBiometricManager>(rule.context.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val intent = Intent(rule.context, SmartActionActivity::class.java)
            .putExtra("comm_type", CommunicationType.IncomingCall)
            .putExtra("smart_action", VerifySmartActionItem(CommunicationType.IncomingCall))
        Robolectric.buildActivity(SmartActionActivity::class.java, intent).setup()
        // The latest toast goes into the failure message, showing what appeared if no prompt did.
        check(idleUntil { ShadowBiometricPrompt.getCurrentPrompt() != null }) { "no prompt: ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}" }
        // Completes the shown prompt as a successful authentication, which the screen then reports
        // to the call.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()

        // Statuses are JSON objects, and orEmpty() keeps the check false rather than throwing
        // while none have arrived. For example, smart_action_id 7 with status "finished" passes,
        // but id 8, or id 7 with any other status, does not.
        check(idleUntil { rule.support.communications["calls/$callId"]?.smartActionStatuses.orEmpty()
            .any { it.get("smart_action_id")?.asInt == 7 && it.get("status")?.asString == "finished" } }) { "${rule.support.requests}" }
    }

    @Test
    fun agentsScreenshotRequestClosesTheSdkForTheCaptureAndSendsThePreview() {
        val callId = rule.support.ongoingCall("user-1", 20)!!
        val call = Uson().fromJson("""{"id": $callId}""", Call2::class.java)
        SmartActionManager.localRepository.setCall(call)
        // Unlike the text test, the call is also given to setCommunication, as the photo flow
        // does.
        SmartActionManager.setCommunication(call)
        // Request 8 starts as SCREENSHOT; the check after the button click expects the repository
        // to have moved it to SCREENSHOT_PREVIEW.
        SmartActionManager.localRepository.setOngoingSmartAction(8, RequestType.SCREENSHOT, true)
        val intent = Intent(rule.context, SmartActionActivity::class.java)
            .putExtra("comm_type", CommunicationType.IncomingCall)
            .putExtra("smart_action", ScreenshotSmartAction(CommunicationType.IncomingCall))
        val activity = Robolectric.buildActivity(SmartActionActivity::class.java, intent).setup().get()
        fun dialog() = (activity.supportFragmentManager.findFragmentByTag("ScreenshotConfirmDialogFragment") as DialogFragment?)?.dialog
        check(idleUntil { dialog() != null }) { "${activity.supportFragmentManager.fragments.map { it.tag }}" }
        dialog()!!.findViewById<android.view.View>(R.id.take_screenshot_button).performClick()

        // The SDK's screen goes so the app's screen can be captured; the SDK comes back (no call screen is open) for the preview.
        check(activity.isFinishing && SmartActionManager.localRepository.ongoingSmartAction == RequestType.SCREENSHOT_PREVIEW)
        // peekNextStartedActivity reads the queued start without consuming it; it must be
        // UjetActivity reopening the SDK.
        check(idleUntil { org.robolectric.Shadows.shadowOf(rule.context as android.app.Application).peekNextStartedActivity()?.component?.className ==
            co.lorbemex.android.activity.UjetActivity::class.java.name })
        // The reopened SDK resumes the call on its call screen, which asks for the ongoing action; the preview shows the capture.
        val callScreen = Robolectric.buildActivity(co.lorbemex.android.app.call.incall.UjetCallActivity::class.java).setup().get()
        val inCall = callScreen.supportFragmentManager.findFragmentByTag("InCallFragment") as co.lorbemex.android.InCallView
        // The !! relies on the preview state set by the screenshot button; the in-call fragment is
        // handed it as it would ask for it.
        inCall.startSmartAction(SmartActionManager.localRepository.ongoingSmartAction!!)
        fun preview() = (callScreen.supportFragmentManager.findFragmentByTag("ScreenshotPreviewDialogFragment") as DialogFragment?)?.dialog
        // The screenshot view turning visible means the capture has loaded into the preview.
        check(idleUntil { preview()?.findViewById<android.view.View>(R.id.screenshot)?.visibility == android.view.View.VISIBLE }) {
            "${callScreen.supportFragmentManager.fragments.map { it.tag }}" }
        preview()!!.findViewById<android.view.View>(R.id.send).performClick()
        // The screenshot is sent as a photo, so it lands under the call's photos prefix.
        check(idleUntil { rule.support.uploads.keys.any { it.startsWith("calls/$callId/photos/") } }) { "no upload: ${rule.support.requests}" }
    }
}
