package navigation

/**
 * Arguments handed with a navigation request to a destination; the base carries none.
 */
open class DestinationArguments
