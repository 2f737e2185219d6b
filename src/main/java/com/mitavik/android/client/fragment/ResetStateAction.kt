/*
 * A callable action that sets the given Boolean Compose state to false through invoke or reset.
 */
package com.mitavik.android.client.fragment

import androidx.compose.runtime.MutableState

class ResetStateAction(
    private val state: MutableState<Boolean>
) : () -> Unit {
    fun reset() {
        state.setFlag(false)
    }

    override fun invoke() {
        reset()
    }
}
