/*
 * Maps a remote restriction to a Restriction using only code and name; an empty code yields null.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

import app.zone.Restriction

data class RestrictionWT(
    val code: String,
    val description: String,
    val imagepath: String,
    val name: String
) {
    fun generateRestriction() = if(code.isNotEmpty())
        Restriction(code, name) else null
}
