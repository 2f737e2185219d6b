package search

/**
 * Clicks of the map and zone search bars (`ParkSearchBarV2View`), handled by ParkFragment and SearchFragment.
 */
interface SearchBarListener {
    fun onBackClick()
    fun onFilterClick()
    fun onClearClick()
}
