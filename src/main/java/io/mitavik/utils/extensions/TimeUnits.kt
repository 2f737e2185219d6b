/*
 * Converts between milliseconds and larger units using integer arithmetic, so conversions out of
 * milliseconds truncate toward zero.
 */
package io.mitavik.utils.extensions

fun Long.secondsToMillis(): Long = this * 1000
fun Long.minutesToMillis(): Long = 60 * secondsToMillis()
fun Long.hoursToMillis(): Long = 60 * minutesToMillis()
fun Long.daysToMillis(): Long = 24 * hoursToMillis()
fun Long.weeksToMillis(): Long = 7 * daysToMillis()

fun Long.millisToSeconds(): Long = this / 1000
fun Long.millisToMinutes(): Long = (this / 60).millisToSeconds()
fun Long.millisToHours(): Long = (this / 60).millisToMinutes()
fun Long.millisToDays(): Long = (this / 24).millisToHours()
fun Long.millisToWeeks(): Long = (this / 7).millisToDays()
/**
 * A year is taken as 52 weeks, so 364 days' worth of milliseconds gives 1.
 */
fun Long.millisToYears(): Long = (this / 52).millisToWeeks()
