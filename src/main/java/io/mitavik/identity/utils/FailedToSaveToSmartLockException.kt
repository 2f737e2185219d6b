/*
 * Internal exception with a fixed message for a failed save.
 */
package io.mitavik.identity.utils

internal class FailedToSaveToSmartLockException :
    Exception("Failed to save to google smart lock")
