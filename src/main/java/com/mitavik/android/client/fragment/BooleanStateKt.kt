/*
 * Public extension functions read and write the value of a Compose Boolean MutableState by
 * delegating to private helpers.
 */
package com.mitavik.android.client.fragment

import androidx.compose.runtime.MutableState

fun MutableState<Boolean>.isFlagSet(): Boolean {
    return this.readFlag()
}

private fun MutableState<Boolean>.readFlag(): Boolean {
    return this.value
}

fun MutableState<Boolean>.setFlag(value: Boolean) {
    return this.writeFlag(value)
}

private fun MutableState<Boolean>.writeFlag(value: Boolean) {
    this.value = value
}
