/*
 * Hands out the hosting activity's view-model store, so view models built through it are scoped to
 * the activity rather than the fragment.
 */
package com.mitavik.android.features.ondemand.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProducer(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
