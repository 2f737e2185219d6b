/*
 * Holds a fragment's view binding only while its view exists, and clears it when each view
 * lifecycle is destroyed.
 */
package io.mitavik.utils.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class FragmentBindingDelegate<T>(fragment: Fragment) : ReadWriteProperty<Fragment, T>, DefaultLifecycleObserver {
    private var binding: T? = null

    init {
        // Each new view lifecycle owner posted here gets this delegate as an observer; null owners
        // are ignored.
        fragment.viewLifecycleOwnerLiveData.observe(fragment, ::observeLifecycle)
    }

    // Attach this observer to each new view lifecycle so the binding is cleared on destroy
    private fun observeLifecycle(owner: LifecycleOwner?) {
        owner?.lifecycle?.addObserver(this)
    }

    /**
     * Throws instead of returning null, so stale access after onDestroyView fails at once.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding ?: throw IllegalStateException("Called before onCreateView or after onDestroyView.")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        binding = value
    }

    override fun onDestroy(owner: LifecycleOwner) {
        binding = null
    }
}
