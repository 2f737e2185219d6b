/*
 * Wraps a list of ActionInfoWT parking actions from one response.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models.response

data class ParkingSessionResponseWT(val actions: List<ActionInfoWT>)
