package co.lorbemex.android

/**
 * Holds fixed build and sprint identifier strings as compile-time constants.
 */
object UjetVersion {
    const val BUILD = "2.6.0"
    const val SPRINT_NUMBER = "24.2"
}
