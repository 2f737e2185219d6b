/*
 * Works as a pointer-input block: it waits for taps in the given scope and clears focus through
 * the stored FocusManager on each tap.
 */
package io.mitavik.reservations.search

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

private class ClearFocusOnTap(
    private val manager: FocusManager
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(p1: PointerInputScope) = p1.detectTapGestures(onTap = { offset ->
        manager.clearFocusOnTap(offset)
    })

    /**
     * The tap offset is unused, so every tap position clears focus alike.
     */
    private fun FocusManager.clearFocusOnTap(offset: Offset) {
        this.clearFocus()
    }
}
