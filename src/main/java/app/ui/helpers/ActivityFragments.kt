/*
 * Finds the first child fragment of the nav host fragment, or returns null if there is no host.
 */
package app.ui.helpers

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun AppCompatActivity.findFirstChildFragment(): Fragment? {
    val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
    return navHost?.childFragmentManager?.fragments?.get(0)
}
