/*
 * Walks the support SDK's email channel end to end: open the channel picker, choose email, add an
 * attachment through the media source dialog's take-photo option, return the capture activity's
 * result, fill the form and send. Robolectric shadows grant camera permission and supply a back
 * camera and a 720p camcorder profile. CaptureActivity.nextCapture is preset with a small JPEG,
 * and idleUntil polls the UI between steps. The rule's support object records the sent email and
 * its attachment count.
 */
package co.lorbemex.android

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.media.CamcorderProfile
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import co.lorbemex.android.libs.materialcamera.CaptureActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamcorderProfile
import standin.SupportRule
import standin.idleUntil
import java.io.File

/** The email form's attachment: the media source dialog's camera (a stand-in) takes a photo, which goes with the email. */
@RunWith(RobolectricTestRunner::class)
class SupportEmailMediaTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun photoTakenInTheEmailFormIsSentWithIt() {
        // Turns on the company's 'email_enhancement_enabled' property before the SDK screens open.
        rule.support.company.addProperty("email_enhancement_enabled", true)
        shadowOf(rule.context as Application).grantPermissions(Manifest.permission.CAMERA)
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, android.hardware.Camera.CameraInfo().apply { facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK })
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P,
            ShadowCamcorderProfile.createProfile(0, 0, 0, 0, 0, 0, 0, 1280, 720, 0, 0, 0))
        // The capture activity is expected to return this preset 16 by 16 JPEG file.
        CaptureActivity.nextCapture = File.createTempFile("photo", ".jpg").apply {
            outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val sdk = openChannelPicker(rule)
        sdk.findViewById<View>(R.id.ujet_channel_email).performClick()
        check(idleUntil { sdk.findViewById<View>(R.id.attachment_add) != null })
        sdk.findViewById<View>(R.id.attachment_add).findViewById<View>(R.id.imageView).performClick()
        // Looks the dialog fragment up by tag on every call, since it is added only after the
        // click.
        fun source() = (sdk.supportFragmentManager.findFragmentByTag("MediaSourceDialogFragment") as DialogFragment?)
        check(idleUntil { source()?.dialog != null }) { "${sdk.supportFragmentManager.fragments}" }
        source()!!.dialog!!.findViewById<View>(R.id.take_photo).performClick()
        // If no activity was started for a result, the failure message carries the latest toast
        // text.
        val capture = shadowOf(sdk).nextStartedActivityForResult ?: error("no capture: ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}")
        val camera = Robolectric.buildActivity(CaptureActivity::class.java, capture.intent).create().get()
        check(shadowOf(camera).resultCode == Activity.RESULT_OK) { "${capture.intent} ${capture.intent.extras?.keySet()}" }
        // The capture's result code and intent are fed back to the SDK activity as the result of
        // its request.
        shadowOf(sdk).receiveResult(capture.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)

        // The photo shows in the form's first attachment slot.
        check(idleUntil { sdk.findViewById<View>(R.id.attachment_1).visibility == View.VISIBLE }) {
            "${sdk.supportFragmentManager.fragments} ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}"
        }
        sdk.findViewById<EditText>(R.id.name_edit_text).setText("Sam Driver")
        sdk.findViewById<EditText>(R.id.email_edit_text).setText("sam@mitavik.example")
        sdk.findViewById<EditText>(R.id.message_edit_text).setText("The meter's screen, attached.")
        val send = sdk.findViewById<View>(R.id.send_button)
        // Send is polled until it is enabled, which happens after name, email and message are
        // filled.
        check(idleUntil { send.isEnabled }) { "send stays disabled" }
        send.performClick()
        check(idleUntil { rule.support.emails.isNotEmpty() }) { "${rule.support.requests}" }
        // Exactly one email must be recorded, and it must carry exactly one attachment.
        check(rule.support.emails.single().attachmentCount == 1) { "${rule.support.emails.single()}" }
    }
}
