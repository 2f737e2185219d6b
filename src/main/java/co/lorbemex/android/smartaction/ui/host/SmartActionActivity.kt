/*
 * Hosts one SmartActionFragment in an activity that SmartActionLauncher starts with two
 * serializable extras, "comm_type" and "smart_action". onCreate reads those extras into fields and
 * copies them into the fragment's argument bundle under the same keys, so the launcher, this
 * activity and the fragment must agree on them. The hardware back key, the deprecated back
 * callback and the up button share one rule: pop the fragment back stack while it holds more than
 * one entry, otherwise finish the activity.
 */
package co.lorbemex.android.smartaction.ui.host

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import co.lorbemex.android.ActionBarHost
import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.CommunicationType
import co.lorbemex.android.ContextAction
import co.lorbemex.android.Logger2
import co.lorbemex.android.R
import co.lorbemex.android.WebViewErrorHandler

internal class SmartActionActivity : ActionBarHost() {
    /**
     * Nullable because either extra may be absent; a missing one reaches the fragment as null.
     */
    private var communicationType: CommunicationType? = null
    private var smartAction: ContextAction? = null

    override fun setupContent() {
        // Only reports a missing web view, with a warning log and an error display; the activity
        // is not finished and nothing else is set up here.
        if (WebViewErrorHandler.isWebViewMissing(applicationContext)) {
            Logger2.warning("Web view is disabled")
            WebViewErrorHandler.showWebViewError(applicationContext)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A count of 0 or 1 finishes the activity; 2 or more pops only the top entry. The hosted
        // fragment is added without a back stack entry, so it alone leaves the count at 0.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ujet_activity_smart_action)
        // Colours the status bar with the style's primary colour.
        window.statusBarColor = ujetStyle.colorPrimary
        ActivityUtils.showOverLockScreen(this)

        intent?.let {
            if (it.hasExtra("comm_type")) {
                // The non-null cast requires the extra, once present, to hold a CommunicationType.
                communicationType = it.getSerializableExtra("comm_type") as CommunicationType
            }
        }
        intent?.let {
            if (it.hasExtra("smart_action")) {
                smartAction = it.getSerializableExtra("smart_action") as ContextAction
            }
        }

        // After recreation the fragment manager restores the tagged fragment itself, so this check
        // keeps a second copy from being added on top.
        if (supportFragmentManager.findFragmentByTag("SmartActionFragment") == null) {
            val params = Bundle()
            params.putSerializable("comm_type", communicationType)
            params.putSerializable("smart_action", smartAction)

            val screen = SmartActionFragment().apply {
                arguments = params
            }
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, screen, "SmartActionFragment")
                    .commit()
        }

        Logger2.debug("SmartActionActivity is created")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // Handle back navigation on back key pressed event
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            if (supportFragmentManager.backStackEntryCount > 1) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
            }
            // Returning true consumes the key so the default back handling does not also run.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onSupportNavigateUp(): Boolean {
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
        return true
    }

    object SmartActionLauncher {
        fun launch(context: Context, communicationType: CommunicationType, smartAction: ContextAction) {
            val intent = Intent(context, SmartActionActivity::class.java)
            intent.putExtra("comm_type", communicationType)
            intent.putExtra("smart_action", smartAction)
            // NEW_TASK lets a context that is not an activity start this screen; REORDER_TO_FRONT
            // brings an already running instance forward instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)
        }
    }

    companion object {
        val DEFAULT_INDEX = 0
    }
}
