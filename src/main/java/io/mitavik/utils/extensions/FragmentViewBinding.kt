package io.mitavik.utils.extensions

import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty

/**
 * viewBinding function returning [ReadWriteProperty]
 * which could be used for view binding generated using [androidx.viewbinding.ViewBinding].
 *
 * @receiver Fragment
 * */
public fun <T> Fragment.viewBinding(): ReadWriteProperty<Fragment, T> =
    FragmentBindingDelegate(this)
