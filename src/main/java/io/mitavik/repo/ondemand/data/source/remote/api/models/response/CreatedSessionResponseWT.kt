/*
 * Carries a new parking action id and an optional meter integration level.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models.response

data class CreatedSessionResponseWT(
    val parkingActionId: Long,
    val meterIntegrationLevel: String? = null,
)
