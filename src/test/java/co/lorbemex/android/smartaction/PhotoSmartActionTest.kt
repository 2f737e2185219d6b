/*
 * Drives the agent's photo and video requests end to end. openRequest registers an ongoing call
 * with SmartActionManager, grants camera permission, adds a back camera and a 720p profile, queues
 * the file CaptureActivity returns, and launches SmartActionActivity with the request. Each test
 * waits for the source dialog and clicks its capture button. answerCapture then feeds
 * CaptureActivity's result back into the host, and the test clicks send on the selection or
 * preview dialog. Success means an upload key under calls/<id>/photos/ or calls/<id>/videos/
 * appears in the rule's recorded uploads.
 */
package co.lorbemex.android.smartaction

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.media.CamcorderProfile
import android.media.MediaMetadataRetriever
import android.view.View
import androidx.fragment.app.DialogFragment
import co.lorbemex.android.Call2
import co.lorbemex.android.CommunicationType
import co.lorbemex.android.ContextAction
import co.lorbemex.android.PhotoSmartAction
import co.lorbemex.android.R
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.VideoSmartActionProvider
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.libs.materialcamera.CaptureActivity
import co.lorbemex.android.smartaction.ui.host.SmartActionActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import standin.SupportRule
import standin.idleUntil
import java.io.File

/** During a call the agent asks for a photo or a video: the SDK's camera (a stand-in) gives one, which the selection or preview dialog sends to the call. */
@RunWith(RobolectricTestRunner::class)
class PhotoSmartActionTest {
    @get:Rule val rule = SupportRule()

    /** The call under way; the agent's request for [action] opened as the SDK opens it; the camera gives [capture]. */
    private fun openRequest(action: ContextAction, capture: File): Pair<Int, SmartActionActivity> {
        // ongoingCall returns a nullable id; the !! fails here if no call was set up, rather than
        // later in the JSON.
        val callId = rule.support.ongoingCall("user-1", 20)!!
        // Only the id is set on the Call2, and the upload checks expect that same id in the path.
        val call = Uson().fromJson("""{"id": $callId}""", Call2::class.java)
        SmartActionManager.localRepository.setCall(call)
        SmartActionManager.setCommunication(call) // as the call service does once the call is connected
        shadowOf(rule.context as Application).grantPermissions(Manifest.permission.CAMERA)
        // A back-facing camera at index 0, paired with the 720p profile below, gives the capture
        // code a camera and a recording profile to query.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, android.hardware.Camera.CameraInfo().apply { facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK })
        // Of createProfile's many arguments, the 1280 and 720 are the frame width and height
        // matching QUALITY_720P; the rest are zero.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P,
            ShadowCamcorderProfile.createProfile(0, 0, 0, 0, 0, 0, 0, 1280, 720, 0, 0, 0))
        // nextCapture is set on the class, so it carries over to the CaptureActivity instance that
        // answerCapture builds later; each test sets its own file.
        CaptureActivity.nextCapture = capture
        val intent = Intent(rule.context, SmartActionActivity::class.java)
            .putExtra("comm_type", CommunicationType.IncomingCall).putExtra("smart_action", action)
        // setup() runs create, start and resume, so the request's first dialog may already be
        // pending when this returns.
        return callId to Robolectric.buildActivity(SmartActionActivity::class.java, intent).setup().get()
    }

    /** The capture screen the SDK started answers with the test's file ([recorded]: what the device knows of it). */
    private fun answerCapture(activity: SmartActionActivity, recorded: (String) -> Unit = {}) {
        // The capture screen is only recorded as launched for a result, not run. If none was
        // launched, the latest toast text is put in the failure to show why.
        val capture = shadowOf(activity).nextStartedActivityForResult
            ?: error("no capture: ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}")
        // Only create() is run on the capture screen; the check below requires it to have set
        // RESULT_OK by then.
        val camera = Robolectric.buildActivity(CaptureActivity::class.java, capture.intent).create().get()
        // The returned Uri's path, if any, goes to recorded before the host gets the result, so
        // metadata registered there exists when the host reads the file.
        shadowOf(camera).resultIntent?.data?.path?.let(recorded)
        // Hands the capture's code and data back to the host as the framework would deliver an
        // activity result.
        shadowOf(activity).receiveResult(capture.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        check(shadowOf(camera).resultCode == Activity.RESULT_OK)
    }

    /**
     * Null while the fragment is absent or its dialog not yet created; callers poll it through
     * idleUntil.
     */
    private fun dialog(activity: SmartActionActivity, tag: String) =
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog

    @Test
    fun photoTakenForTheAgentIsUploadedToTheCall() {
        // A 16×16 bitmap compressed as JPEG at quality 90 makes the temp file a decodable image
        // rather than an empty one.
        val (callId, activity) = openRequest(ServiceLocator[PhotoSmartAction::class.java], File.createTempFile("photo", ".jpg").apply {
            outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        })
        fun dialog(tag: String) = dialog(activity, tag)
        // check turns a false idleUntil, meaning the wait timed out, into a failure.
        check(idleUntil { dialog("PhotoSourceDialogFragment") != null })
        dialog("PhotoSourceDialogFragment")!!.findViewById<View>(R.id.take_photo).performClick()
        answerCapture(activity)
        // The failure message lists the tags of the fragments present, to show which dialog
        // appeared instead.
        check(idleUntil { dialog("PhotoSelectedDialogFragment") != null }) { "${activity.supportFragmentManager.fragments.map { it.tag }}" }
        dialog("PhotoSelectedDialogFragment")!!.findViewById<View>(R.id.send).performClick()
        // The uploads map is keyed by path; any key under this call's photos prefix counts as
        // sent.
        check(idleUntil { rule.support.uploads.keys.any { it.startsWith("calls/$callId/photos/") } }) { "no upload: ${rule.support.uploads.keys}" }
        // The SDK's own camera fallback and email attachments share files through the provider the manifest declares.
        androidx.core.content.FileProvider.getUriForFile(activity, "${activity.packageName}.ujet.fileprovider", File(activity.cacheDir, "UjetPictures/photo.jpg"))
    }

    @Test
    fun videoRecordedForTheAgentIsUploadedToTheCall() {
        // 64 zero bytes are enough, because the video is never decoded: its size, length and frame
        // are registered separately below.
        val (callId, activity) = openRequest(VideoSmartActionProvider(CommunicationType.IncomingCall),
            File.createTempFile("video", ".mp4").apply { writeBytes(ByteArray(64)) })
        check(idleUntil { dialog(activity, "VideoSourceDialogFragment") != null })
        dialog(activity, "VideoSourceDialogFragment")!!.findViewById<View>(R.id.record_video).performClick()
        answerCapture(activity) { path -> // the recording's size, length and frame, as the device's media framework reads them
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "16")
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "16")
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "0")
            // A frame at time 0 gives the preview an image to show for the recording.
            ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888))
        }
        check(idleUntil { dialog(activity, "VideoPreviewDialogFragment") != null }) { "${activity.supportFragmentManager.fragments.map { it.tag }}" }
        dialog(activity, "VideoPreviewDialogFragment")!!.findViewById<View>(R.id.send).performClick()
        // Same upload check as for photos, under the videos prefix.
        check(idleUntil { rule.support.uploads.keys.any { it.startsWith("calls/$callId/videos/") } }) { "no upload: ${rule.support.uploads.keys}" }
    }
}
