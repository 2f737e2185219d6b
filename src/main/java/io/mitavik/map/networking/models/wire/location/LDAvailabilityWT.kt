/*
 * Wire availability pairing an integer score with an Allowance status.
 */
package io.mitavik.map.networking.models.wire.location

import io.mitavik.map.networking.models.display.Allowance

data class LDAvailabilityWT(val score: Int, val allowance: Allowance)
