/*
 * Shows the CSAT rating dialog in its own activity and, when the dialog reports back, closes this
 * task and starts UjetActivity again. Launcher.start builds the launch intent and nests the
 * caller's extras under "ujet_activity_extras". onCreate reads that bundle and the
 * "new_comm_state" flag into fields, then shows CsatRatingDialogFragment. The ScreenListener
 * callbacks read those fields to decide which UjetActivity starts to make, so they depend on
 * onCreate having run first.
 */
package co.lorbemex.android.app.csat

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import co.lorbemex.android.ActionBarHost
import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.FragmentUtils
import co.lorbemex.android.Logger2
import co.lorbemex.android.ScreenListener
import co.lorbemex.android.WebViewErrorHandler
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.csat.rating.CsatRatingDialogFragment

internal class UjetCsatActivity: ActionBarHost(), ScreenListener {

    /**
     * Read from the start intent in onCreate. When true, onShow and onHide also start UjetActivity
     * with the same flag set to true.
     */
    private var newCommState = false
    /**
     * The caller's extras as forwarded by Launcher.start. Null when the caller had none, in which
     * case the callbacks skip UjetActivity.start.
     */
    private var activityExtras: Bundle? = null

    /**
     * Called by the rating dialog's close(). When both conditions hold, two UjetActivity starts
     * are issued one after the other.
     */
    override fun onShow() {
        ActivityUtils.closeTask(this)
        if (newCommState) {
            val intent = Intent(this@UjetCsatActivity, UjetActivity::class.java)
            intent.putExtra("new_comm_state", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
        }

        val extras = activityExtras
        if (extras != null) {
            // Falls back to false when the forwarded extras carry no "ivr_mode" key.
            val ivrIsNextAvailable = extras
                .getBoolean("ivr_mode", false)
            UjetActivity.start(this, ivrIsNextAvailable)
        }
    }

    override fun onHide() {
        ActivityUtils.closeTask(this)
        if (newCommState) {
            val intent = Intent(this@UjetCsatActivity, UjetActivity::class.java)
            intent.putExtra("new_comm_state", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
        }

        val extras = activityExtras
        if (extras != null) {
            val ivrIsNextAvailable = extras
                .getBoolean("ivr_mode", false)
            UjetActivity.start(this, ivrIsNextAvailable)
        }
    }

    override fun handleWebViewDisabled() {
        if (WebViewErrorHandler.isWebViewMissing(applicationContext)) {
            Logger2.warning("Web view is disabled")
            WebViewErrorHandler.showWebViewError(applicationContext)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val startIntent = intent
        // A missing intent or a missing extra both give false.
        newCommState = startIntent?.getBooleanExtra("new_comm_state", false) ?: false
        activityExtras = startIntent?.extras
            ?.getBundle("ujet_activity_extras")

        // The rating dialog is added only when FragmentUtils.hasNoUjetFragments returns true for
        // this activity.
        if (FragmentUtils.hasNoUjetFragments(this)) {
            val ratingFragment = CsatRatingDialogFragment()
            ratingFragment.show(supportFragmentManager, "CsatRatingDialogFragment")
        }
    }

    internal object Launcher {

        @JvmStatic
        fun start(activity: FragmentActivity) {
            val startCsatIntent = Intent(activity, UjetCsatActivity::class.java)
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings a running instance of the activity to the
            // front of its task instead of creating another one.
            startCsatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startCsatIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

            // The caller's whole extras bundle is forwarded as one nested bundle, which onCreate
            // reads back with getBundle.
            val extras = activity.intent.extras
            if (extras != null) {
                startCsatIntent.putExtra("ujet_activity_extras", extras)
            }
            activity.startActivity(startCsatIntent)
        }
    }

    private companion object {
        const val DEFAULT_INT = 0
    }
}
