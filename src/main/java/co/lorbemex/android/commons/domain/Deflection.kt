/*
 * Holds a deflection payload bound to the serialized keys type, wait_estimation and options, with
 * every field nullable and defaulting to null.
 */
package co.lorbemex.android.commons.domain

import co.lorbemex.android.commons.libs.uson.SerializedName

data class Deflection(
    @field:SerializedName("type")
    val type: String? = null,
    @field:SerializedName("wait_estimation")
    val waitEstimation: Int? = null,
    @field:SerializedName("options")
    val options: DeflectionOptions? = null
)
