/*
 * Local validation failures, whose names become the error message text.
 */
package io.mitavik.ondemand.space

internal enum class SpaceErrorTypes {
    EmptyString,
    InvalidSpaceNumber
}
