/*
 * Bundles a zone with a callback as a no-argument function, so invoking it calls
 * onSelection(zone).
 */
package io.mitavik.ondemand.creation.components

import app.zone.SignageZone

class ZoneSelectAction(
    private val onSelection: (SignageZone) -> Unit,
    private val zone: SignageZone
): () -> Unit {
    fun select()   { onSelection(zone) }

    override fun invoke() {
        select()
    }
}
