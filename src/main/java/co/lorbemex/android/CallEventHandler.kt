/*
 * Dispatches each push model on the flow by its concrete type. A test push reconfigures push
 * notifications. A PSTN call code opens UjetActivity and alerts the user, and the other call code
 * fetches the call and hands it to an incoming-call notifier. Each call branch only logs when its
 * call service is already running, and models of any other type are ignored.
 */
package co.lorbemex.android

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Vibrator
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.service.UjetCallService
import co.lorbemex.android.service.UjetInAppIvrCallService
import kotlinx.coroutines.flow.FlowCollector

class CallEventHandler(val context: Context) : FlowCollector<BaseModel> {
    override suspend fun emit(value: BaseModel) {
        when (value) {
            is TestPush -> {
                PushNotificationSetup.configure(context)
            }
            is CodeHolder -> {
                val callId = value.code
                // A running in-app IVR call service means this call is already connected, so no
                // activity is opened and no alert is played.
                if (ServiceRunningChecker.isServiceRunning(context, UjetInAppIvrCallService::class.java)) {
                    Logger2.error("Call connected on agent side -> Service is running")
                } else {
                    Logger2.info("Start UjetActivity with call id %d", callId)
                    val intent = Intent(context, UjetActivity::class.java)
                    intent.putExtra("pstn_call_id", callId)
                    // NEW_TASK lets startActivity work from a non-activity context, and
                    // REORDER_TO_FRONT brings an existing UjetActivity forward instead of stacking
                    // a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    context.startActivity(intent)

                    val audioManager = context.applicationContext
                            .getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                    audioManager?.let {
                        // Normal ringer mode plays the default notification sound, vibrate mode
                        // vibrates for 500 ms, and silent mode gets no alert.
                        when (audioManager.ringerMode) {
                            AudioManager.RINGER_MODE_NORMAL -> {
                                try {
                                    val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                                    val ringtone = RingtoneManager.getRingtone(context.applicationContext, notification)
                                    ringtone.play()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            AudioManager.RINGER_MODE_VIBRATE -> {
                                val vibrator = context.applicationContext
                                        .getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                                vibrator?.vibrate(500)
                            }
                        }
                    }
                }
            }
            is CodeHolder2 -> {
                val callId = value.code2
                if (ServiceRunningChecker.isServiceRunning(context, UjetCallService::class.java)) {
                    Logger2.error("Call connected on agent side -> Service is running")
                } else {
                    // The notifier takes its API client, repository, use case handler and sync
                    // task from SessionManager, and the response handler gets it with the call id
                    // so it can act once the call is fetched.
                    val callStarter = IncomingCallNotification(context, SessionManager.createApiClient(context),
                            LocalRepository.getInstance(context, SessionManager.configuration),
                            SessionManager.useCaseHandler, SessionManager.createSyncTask(context))
                    SessionManager.createApiClient(context).getCall(callId, IncomingCallResponseHandler(callId, context, callStarter))
                }
            }
        }
    }
}
