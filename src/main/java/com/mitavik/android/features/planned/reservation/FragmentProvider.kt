/*
 * Wraps one fixed fragment as a no-argument function that returns the constructor's instance on
 * every call.
 */
package com.mitavik.android.features.planned.reservation

import androidx.fragment.app.Fragment

internal class FragmentProvider(
    private val viewModelsFragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return viewModelsFragment
    }
}
