/*
 * Hosts the survey screen. onCreate sets up a themed toolbar, reads the launch extras and adds the
 * survey fragment when none is present. UjetSurveyLauncher starts the activity and forwards the
 * calling activity's extras, which onCreate keeps as activityExtras. When a fragment reports
 * onShow or onHide, the activity calls ActivityUtils.closeTask and starts UjetActivity again,
 * carrying new_comm_state and the ivr_mode flag from the forwarded extras.
 */
package co.lorbemex.android.app.survey

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import co.lorbemex.android.ActionBarHost
import co.lorbemex.android.ActionListener
import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.FragmentUtils
import co.lorbemex.android.Logger2
import co.lorbemex.android.R
import co.lorbemex.android.WebViewErrorHandler
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.survey.rating.SurveyFragment

internal class UjetSurveyActivity : ActionBarHost(), ActionListener {

    /**
     * Read from the launching intent. When true, leaving the survey reopens UjetActivity with the
     * same flag.
     */
    private var newCommState = false
    private var activityExtras: Bundle? = null

    override fun onBackPressed() {
        // Back press is ignored on the survey screen
    }

    /**
     * The two starts are independent: when both the flag and forwarded extras are present, both
     * run in this order.
     */
    override fun onShow() {
        ActivityUtils.closeTask(this)
        if (newCommState) {
            val intent = Intent(this, UjetActivity::class.java)
            intent.putExtra("new_comm_state", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
        }
        activityExtras?.let {
            // ivr_mode defaults to false when the forwarded extras lack it.
            UjetActivity.start(this, it.getBoolean("ivr_mode", false))
        }
    }

    /**
     * Same steps as onShow, so a fragment gets the same exit whichever callback it uses.
     */
    override fun onHide() {
        ActivityUtils.closeTask(this)
        if (newCommState) {
            val intent = Intent(this, UjetActivity::class.java)
            intent.putExtra("new_comm_state", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
        }
        activityExtras?.let {
            UjetActivity.start(this, it.getBoolean("ivr_mode", false))
        }
    }

    override fun setupContent() {
        // This only logs the problem and shows the error; the survey content still loads.
        if (WebViewErrorHandler.isWebViewMissing(applicationContext)) {
            Logger2.warning("Web view is disabled")
            WebViewErrorHandler.showWebViewError(applicationContext)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the layout inflated below uses it.
        setTheme(R.style.Theme_Ujet_Bridge_NoToolBar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ujet_activity_survey)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setBackgroundColor(ujetStyle.colorPrimary)
        setSupportActionBar(toolbar)

        supportActionBar?.title = ""

        intent?.let {
            newCommState = it.getBooleanExtra("new_comm_state", false)
            activityExtras = it.getBundleExtra("ujet_activity_extras")
        }

        // The SurveyFragment is added only when FragmentUtils finds no existing fragments, so a
        // second copy is not stacked over one that is already there.
        if (FragmentUtils.hasNoUjetFragments(this)) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_container,
                    SurveyFragment(),
                    "SurveyFragment"
                )
                .commit()
        }

        Logger2.debug("UjetSurveyActivity is created")
    }

    object UjetSurveyLauncher {

        @JvmStatic
        fun start(activity: FragmentActivity) {

            val intent = Intent(activity, UjetSurveyActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
            // Without extras on the caller's intent nothing is forwarded, and the survey later
            // skips the UjetActivity.start branch.
            activity.intent.extras?.let {
                intent.putExtra("ujet_activity_extras", it)
            }
            activity.startActivity(intent)
        }
    }

    companion object {

        const val DEFAULT_RESULT_CODE = 0
    }
}
