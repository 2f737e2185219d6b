// Stand-in for Google Pay (play-services-wallet), which no reachable registry serves.
// Waits for the task and delivers its outcome to the activity's onActivityResult, as the real helper does:
// RESULT_OK with the PaymentData, RESULT_CANCELED when the user did not pay, RESULT_ERROR with the Status.
package com.google.android.gms.wallet

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task

object AutoResolveHelper {
    const val RESULT_ERROR = 1
    private const val EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status"

    @JvmStatic
    fun <T> resolveTask(task: Task<T>, activity: Activity, requestCode: Int) {
        task.addOnCompleteListener { done ->
            val data = Intent()
            val resultCode = if (done.isSuccessful) {
                (done.result as? PaymentData)?.putIntoIntent(data)
                Activity.RESULT_OK
            } else {
                val status = (done.exception as? ApiException)?.status
                    ?: Status(CommonStatusCodes.INTERNAL_ERROR, done.exception?.message)
                if (status.statusCode == CommonStatusCodes.CANCELED) {
                    Activity.RESULT_CANCELED
                } else {
                    data.putExtra(EXTRA_STATUS, status)
                    RESULT_ERROR
                }
            }
            activity.createPendingResult(requestCode, data, android.app.PendingIntent.FLAG_ONE_SHOT or android.app.PendingIntent.FLAG_IMMUTABLE).send(activity, resultCode, data)
        }
    }

    @JvmStatic
    fun getStatusFromIntent(data: Intent?): Status? = data?.getParcelableExtra(EXTRA_STATUS)
}
