/*
 * Shows an error toast, logs the reported failure and reopens a screen chosen by a numeric restore
 * type, then always finishes. startRestore packs the type, message and throwable into the intent,
 * and onStart reads them back. Type 1 opens the call screen, 2 the chat, 3 the in-app IVR screen,
 * 4 only logs, 5 stops the call, chat and in-app IVR services, and any other value opens the entry
 * screen.
 */
package co.lorbemex.android.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import co.lorbemex.android.Logger2
import co.lorbemex.android.R
import co.lorbemex.android.app.call.inappivr.incall.UjetInAppIvrActivity
import co.lorbemex.android.app.call.incall.UjetCallActivity
import co.lorbemex.android.app.chat.UjetChatActivity
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.service.UjetCallService
import co.lorbemex.android.service.UjetChatService
import co.lorbemex.android.service.UjetInAppIvrCallService

/**
 * Invisible activity to recreate the activity stack
 */
class UjetRestoreActivity : Activity() {

    override fun onStart() {
        super.onStart()
        // With no intent there is nothing to read, so the entry screen is started without showing
        // the toast.
        val intent = intent
        if (intent == null) {
            Logger2.warning("No intent in UjetRestoreActivity")
            UjetInternal.startUjetActivity()
            finish()
            return
        }
        Toast.makeText(
            this,
            R.string.ujet_error_call_unknown,
            Toast.LENGTH_LONG
        ).show()

        val msg = intent.getStringExtra("restore_message")
        // The throwable travels as a Serializable extra; it is logged, and remote logs flushed,
        // only when both it and the message are present.
        val t = intent.getSerializableExtra("restore_throwable") as Throwable?
        if (msg != null && t != null) {
            Logger2.error(t, msg)
            val remoteLogger = Logger2.remoteLogger
            if (remoteLogger != null) {
                remoteLogger.flushLogs()
            }
        }
        // A missing type reads as 0 and falls through to the entry screen.
        val type = intent.getIntExtra("restore_type", 0)
        if (type == 1) {
            // Restore in-call state
            Logger2.info("Restore the call")
            val callIntent = Intent(this, UjetCallActivity::class.java)
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            callIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(callIntent)
        } else if (type == 2) {
            // Restore live chat state
            Logger2.info("Restore the chat")
            // Chat is restored through the chat activity's own launcher rather than a plain
            // intent.
            UjetChatActivity.ChatActivityLauncher.start(this)
        } else if (type == 3) {
            // Restore in-app IVR state
            Logger2.info("Restore the in-app ivr")
            val ivrIntent = Intent(this, UjetInAppIvrActivity::class.java)
            ivrIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ivrIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(ivrIntent)
        } else if (type == 4) {
            // Restore host app
            Logger2.info("Restore the host app")
        } else if (type == 5) {
            // Stop all services and return to the host app
            Logger2.info("Restore the host app after stop all services")
            // Each service is stopped inside its own try block, so a failure stopping one does not
            // keep the others running.
            val killServiceType = "UjetCallService"
            Logger2.info("Kill the service $killServiceType")
            try {
                stopService(Intent(this, UjetCallService::class.java))
            } catch (e: Exception) {
                // Intended empty
            }
            val killLiveChatService = "UjetChatService"
            Logger2.info("Kill the service $killLiveChatService")
            try {
                stopService(Intent(this, UjetChatService::class.java))
            } catch (e: Exception) {
                // Intended empty
            }
            val killIvrCallService = "UjetInAppIvrCallService"
            Logger2.info("Kill the service $killIvrCallService")
            try {
                stopService(Intent(this, UjetInAppIvrCallService::class.java))
            } catch (e: Exception) {
                // Intended empty
            }
        } else {
            // Restore default state, i.e. entry
            Logger2.info("Restore the entry")
            UjetInternal.startUjetActivity()
        }
        // Finishes in every branch, so this activity never stays on the stack.
        finish()
    }

    companion object {
        @JvmStatic
        fun startRestore(
            context: Context,
            message: String,
            t: Throwable,
            type: Int
        ) {
            // The throwable must be Serializable to travel in the extra; FLAG_ACTIVITY_NEW_TASK
            // allows starting from a context that is not an activity.
            val intent = Intent(context, UjetRestoreActivity::class.java)
            intent.putExtra("restore_type", type)
            intent.putExtra("restore_message", message)
            intent.putExtra("restore_throwable", t)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
