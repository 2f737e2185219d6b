/*
 * Hosts ScheduleTimePickerFragment under a styled toolbar and passes the
 * "schedule_call_deflection_type" extra through as a fragment argument. The fragment is added only
 * when no fragment with its tag exists, so a recreated activity keeps the restored one. Exit goes
 * through ActivityUtils.closeTask: finish, the exit menu item and the home button all close the
 * whole task. The back stack listener keeps the up arrow in step with the fragment back stack.
 */
package co.lorbemex.android.activity.incomingcall

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import co.lorbemex.android.ActionBarHost
import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.Logger2
import co.lorbemex.android.R
import co.lorbemex.android.WebViewErrorHandler
import co.lorbemex.android.app.call.scheduled.timepicker.ScheduleTimePickerFragment

class UjetScheduleTimePickerActivity : ActionBarHost(),
    FragmentManager.OnBackStackChangedListener {

    companion object {
        private const val DEFAULT_FLAG = 0

        /**
         * Opens the time picker in a new task (the caller has closed its own), with the deflection
         * type that led to it, or null.
         */
        @JvmStatic
        fun start(activity: Activity, callDeflectionType: String?) {
            val intent = Intent(activity, UjetScheduleTimePickerActivity::class.java)
            intent.putExtra("schedule_call_deflection_type", callDeflectionType)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ujet_activity_main)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setBackgroundColor(ujetStyle.colorPrimary)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.ujet_common_support).uppercase())
            actionBar.setDisplayHomeAsUpEnabled(true)

        }
        window.statusBarColor = ujetStyle.colorPrimaryDark

        // After recreation the fragment manager has already restored the fragment, and adding it
        // again would duplicate it.
        if (supportFragmentManager.findFragmentByTag("ScheduleTimePickerFragment") == null) {
            val callDeflectionType =
                intent?.extras?.getString("schedule_call_deflection_type", null)
            val arguments = Bundle()
            // A missing extra is stored as a null argument, the same value the incoming-call
            // screen sends.
            arguments.putString("schedule_call_deflection_type", callDeflectionType)
            val fragment = ScheduleTimePickerFragment()
            fragment.arguments = arguments
            addFragment(
                fragment = fragment,
                tag = "ScheduleTimePickerFragment"
            )
        }

        supportFragmentManager.addOnBackStackChangedListener(this)
    }

    /**
     * replace removes whatever is in fragment_container, and the transaction is not added to the
     * back stack, so it does not change backStackEntryCount.
     */
    private fun addFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, tag)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commit()
    }

    override fun handleWebViewDisabled() {
        if (WebViewErrorHandler.isWebViewMissing(applicationContext)) {
            Logger2.warning("Web view is disabled");
            WebViewErrorHandler.showWebViewError(applicationContext);
        }
    }

    /**
     * Overridden so that any finish call closes the whole task rather than just this activity.
     */
    override fun finish() {
        ActivityUtils.closeTask(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Close on the exit item or the home button
        if (item.itemId == R.id.ujet_menu_item_exit ||
            item.itemId == android.R.id.home
        ) {
            ActivityUtils.closeTask(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Removes the listener registered in onCreate.
        supportFragmentManager.removeOnBackStackChangedListener(this)
        super.onDestroy()
    }

    override fun onBackStackChanged() {
        val actionBar = supportActionBar
        if (actionBar != null) {
            // For example, with only the initial fragment (count 0) the up arrow hides, and after
            // one pushed entry (count 1) it shows.
            actionBar.setDisplayHomeAsUpEnabled(supportFragmentManager.backStackEntryCount > 0)
        }
    }

}
