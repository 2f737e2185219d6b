package co.lorbemex.android

import android.content.Context
import android.content.Intent
import android.os.Handler
import androidx.core.app.NotificationCompat
import co.lorbemex.android.activity.incomingcall.UjetIncomingCallActivity
import co.lorbemex.android.data.LocalRepository

/**
 * Full-screen notification of an incoming (scheduled) call, for when the call screen can't be
 * started from the background: holds what the response handler, the 60 s timeout task and the
 * cancel callback use.
 */
class IncomingCallNotification(
    context: Context,
    @JvmField val apiManager: UjetApiClient,
    @JvmField val localRepository: LocalRepository,
    @JvmField val dependency: UseCaseExecutor,
    @JvmField val repository: StartChatAction
) : NotificationHelper2(context) {

    @JvmField
    val appContext: Context = context.applicationContext

    @JvmField
    var callId = 0

    /** Runs the timeout task; dropped once it has run. */
    @JvmField
    var handler: Handler? = null

    val textColor: Int
        get() = SessionManager.getStyle(appContext).textPrimaryColor

    val backgroundColor: Int
        get() = SessionManager.getStyle(appContext).textSecondaryColor

    /** Intent for the call screen of callId; a null status only opens it. */
    fun createIntent(status: IncomingCallStatus?): Intent {
        val intent = Intent(appContext, UjetIncomingCallActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("call_id", callId)
        if (status != null) {
            intent.putExtra("incoming_call_status", status)
        }
        return intent
    }

    fun createNotificationBuilder(channelId: String): NotificationCompat.Builder = createBuilder(channelId)

    fun dismissNotification(id: Int) = cancelNotification(id)
}
