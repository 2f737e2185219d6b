/*
 * Subdivision held in Country.states, with an abbreviation, a name and an id.
 */
package io.mitavik.api.shared.models

data class State(
    var abbr: String,
    var name: String,
    var id: Int
)
