/*
 * Wraps a fragment as a zero-argument function that returns its arguments Bundle, or throws
 * IllegalStateException when the fragment has none.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsLambda(private val fragment: Fragment) : Function0<Bundle> {
    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null " +
            "arguments")
    }
}
