/*
 * Exposes one fragment as a function that returns it on every call.
 */
package io.mitavik.ondemand.creation

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
