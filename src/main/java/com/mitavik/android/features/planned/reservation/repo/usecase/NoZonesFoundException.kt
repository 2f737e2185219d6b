package com.mitavik.android.features.planned.reservation.repo.usecase

/**
 * This exception should be used when user attempt to find reservation zones, and none are found.
 */

object NoZonesFoundException : Exception()
