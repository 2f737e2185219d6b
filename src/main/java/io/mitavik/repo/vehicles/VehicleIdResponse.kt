/*
 * Holds the numeric id that the server returns for a new vehicle.
 */
package io.mitavik.repo.vehicles

data class VehicleIdResponse(val id: Int)
