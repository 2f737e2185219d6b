package io.mitavik.repo.reservations.data.source.remote.models

/** Search API WT autocomplete suggestions response objects * */
data class SearchAutocompleteSuggestionsWT(
    val id: Int,
    val name: String,
    val address: String?,
)
