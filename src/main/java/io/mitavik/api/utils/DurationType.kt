/*
 * The three kinds of duration choice a DurationOptionsSelection can declare.
 */
package io.mitavik.api.utils

enum class DurationType{
    DAYS, HOURS_MINUTES, PRE_DEFINED
}
