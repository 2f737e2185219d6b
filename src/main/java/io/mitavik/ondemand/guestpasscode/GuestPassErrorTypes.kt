package io.mitavik.ondemand.guestpasscode

/** Error types for On-Demand Guest Pass. */
enum class GuestPassErrorTypes {
    /**
     * The view model sends these names as error messages via toString.
     */
    UnknownError,
    EmptyField,
    GuestPassRequired
}
