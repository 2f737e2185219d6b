/*
 * Handles the server's reply for one call id and, while that call is still ringing, opens the
 * incoming-call screen. A 200 response whose call matches the id and is Connecting, VaAssigned or
 * Switching saves the call's VoIP provider as preferred and starts UjetIncomingCallActivity in a
 * new task. On Android Q and later, with the app in the background, it first posts a full-screen
 * notification with accept and decline actions and schedules a 60-second timeout on the notifier's
 * handler. Failures and non-matching calls are only logged.
 */
package co.lorbemex.android

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import co.lorbemex.android.activity.incomingcall.UjetIncomingCallActivity
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.ui.util.DesignUtil

internal class IncomingCallResponseHandler(
	val callId: Int,
	val context: Context,
	val notifier: IncomingCallNotification,
) : ResponseCallback<Call2> {

	override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
		Logger2.warning("Can't get call $callId")
	}

	override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<Call2>) {
		val call = response.body
		// Any other status code or an empty body is dropped without logging.
		if (response.statusCode == 200 && call != null) {
			val status = call.status
			if (call.id == callId && status != null &&
				(status == CallStatus.Connecting || status == CallStatus.VaAssigned || status == CallStatus.Switching)
			) {
				Logger2.info("Start UjetIncomingCallActivity for call %d", call.id)
				// Android Q and later restrict starting activities from the background, so the
				// full-screen notification gives the user a route to the call screen;
				// startActivity below is still attempted.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
					!AppInfo.isAppInForeground(context)) {
					showIncomingCallNotification(call)
				}
				LocalRepository
					.getInstance(context, SessionManager.configuration)
					.setPreferredVoipProvider(call.getVoipProvider())
				val intent = Intent(context, UjetIncomingCallActivity::class.java)
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
				intent.putExtra("call_id", call.id)
				context.startActivity(intent)
			} else {
				Logger2.info("Call %d was already %s", call.id, call.status?.name)
			}
		}
	}

	/**
	 * Creates a full screen intent notification to launch the call screen.
	 */
	private fun showIncomingCallNotification(call: Call2) {
		val agentName = call.agent?.displayName ?: ""
		val callId = call.id

		notifier.callId = callId
		notifier.dependency.executeWithCallback(notifier.repository, StartChatAction.EmptyParams(), ChatStatusCallback(notifier))

		// Android S and later require every PendingIntent to declare mutability, so FLAG_IMMUTABLE
		// is added there; FLAG_UPDATE_CURRENT refreshes the extras of an existing matching intent.
		val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
		} else {
			PendingIntent.FLAG_UPDATE_CURRENT
		}

		/* The PendingIntent to launch activity when clicked */
		val pendingIntent = PendingIntent.getActivity(
			notifier.appContext, 100014, notifier
				.createIntent(null), flag
		)

		// Each PendingIntent has its own request code (100014, 100015, 100016), so the system
		// keeps all three distinct instead of treating them as one and overwriting its extras.
		val clickAcceptIntent = PendingIntent.getActivity(
			notifier.appContext, 100015, notifier
				.createIntent(IncomingCallStatus.CallAccepted), flag
		)
		val clickDeclineIntent = PendingIntent.getActivity(
			notifier.appContext, 100016, notifier
				.createIntent(IncomingCallStatus.CallDeclined), flag
		)

		// The collapsed and expanded views inflate the same layout but are filled differently:
		// only the expanded view wires the accept and decline buttons, while the collapsed view
		// only clears their backgrounds.
		val customLayoutId = R.layout.ujet_notification_incoming_call
		val notificationLayout = RemoteViews(notifier.appContext.packageName, customLayoutId)
		val notificationExpandedLayout = RemoteViews(notifier.appContext.packageName, customLayoutId)
		val customDrawable = SessionManager.getStyle(notifier.appContext).defaultAvatar
		if (customDrawable != null) {
			val avatarResId = R.id.icon
			val bitmap = DesignUtil.getBitmapFromDrawable(customDrawable)
			notificationLayout.setImageViewBitmap(avatarResId, bitmap)
			notificationExpandedLayout.setImageViewBitmap(avatarResId, bitmap)
		}

		val ujetString = R.string.ujet_incoming_call_title
		val title = notifier.appContext.getString(ujetString)
		val titleResId = R.id.title
		notificationLayout.setTextViewText(titleResId, title)
		notificationLayout.setTextColor(titleResId, notifier.textColor)

		val agentResId = R.id.agent_name
		notificationLayout.setTextViewText(agentResId, agentName)
		notificationLayout.setTextColor(agentResId, notifier.backgroundColor)

		val acceptCallResId = R.id.accept_call
		notificationLayout.setInt(acceptCallResId, "setBackgroundResource", android.R.color.transparent)
		val declineCallResId = R.id.decline_call
		notificationLayout.setInt(declineCallResId, "setBackgroundResource", android.R.color.transparent)

		notificationExpandedLayout.setTextViewText(titleResId, title)
		notificationExpandedLayout.setTextColor(titleResId, notifier.textColor)

		notificationExpandedLayout.setTextViewText(agentResId, agentName)
		notificationExpandedLayout.setTextColor(agentResId, notifier.backgroundColor)

		notificationExpandedLayout.setOnClickPendingIntent(acceptCallResId, clickAcceptIntent)
		notificationExpandedLayout.setOnClickPendingIntent(declineCallResId, clickDeclineIntent)

		val incomingCallNotificationText = "ujet_incoming_call_notification"
		// One pending intent serves as both content and full-screen intent; high priority and the
		// call category let the system show it as a heads-up or full-screen alert, and auto-cancel
		// removes it once tapped.
		val builder = notifier.createNotificationBuilder(incomingCallNotificationText)
			.setSmallIcon(R.drawable.ujet_ic_call_white_img)
			.setContentTitle(notifier.appContext.getString(ujetString))
			.setContentText(agentName)
			.setPriority(NotificationCompat.PRIORITY_HIGH)
			.setCategory(Notification.CATEGORY_CALL)
			.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
			.setAutoCancel(true)
			.setStyle(NotificationCompat.DecoratedCustomViewStyle())
			.setContentIntent(pendingIntent)
			.setCustomContentView(notificationLayout)
			.setCustomHeadsUpContentView(notificationExpandedLayout)
			.setCustomBigContentView(notificationExpandedLayout)
			.setFullScreenIntent(pendingIntent, true)

		// The fixed notification id 100013 means a later incoming call replaces this notification
		// instead of adding another.
		val notificationManager = notifier
			.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
		notificationManager?.notify(100013, builder.build())

		/* Run the timeout task in 60 seconds */
		if (notifier.handler == null) {
			notifier.handler = Handler()
		} else {
			// An existing handler drops every pending callback, so only the newest call's timeout
			// task stays scheduled.
			notifier.handler!!.removeCallbacksAndMessages(null)
		}
		notifier.handler!!.postDelayed(
			IncomingCallTimeoutTask(notifier, callId),
			60000
		)
	}
}
