package io.mitavik.utils.utils

import java.util.concurrent.TimeUnit

/**
 * An amount of time in one unit (e.g. 15 minutes), optionally followed by a smaller remainder
 * (1 hour and 30 minutes).
 */
data class UnitTime(val unit: TimeUnit, val baseTime: Int, val remainder: UnitTime? = null)
