/*
 * Turns a per-zone content-type function into an index-based one by looking up items[index]; an
 * index outside items throws.
 */
package io.mitavik.ondemand.creation.components

import app.zone.SignageZone

class ZoneItemContentLambda(
    private val contentType: (SignageZone) -> Any?,
    private val items: List<SignageZone>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
