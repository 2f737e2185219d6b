/*
 * Names two kinds of loading as plain enum constants.
 */
package io.mitavik.ondemand.creation

enum class LoadingType {
    MAIN,
    CONFIRMATION,
}
