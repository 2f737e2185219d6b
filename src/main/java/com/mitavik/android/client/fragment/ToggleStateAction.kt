/*
 * A callable action that flips the given Boolean Compose state through invoke or toggle, reading
 * its value then writing the opposite.
 */
package com.mitavik.android.client.fragment

import androidx.compose.runtime.MutableState

class ToggleStateAction(
    private val state: MutableState<Boolean>
) : () -> Unit {
    fun toggle() {
        state.setFlag(!state.isFlagSet())
    }

    override fun invoke() {
        toggle()
    }
}
