/*
 * Holds one restriction entry with its code, name, description and image path.
 */
package com.mitavik.android.client.api.locationsAPI

data class RestrictionsJson(
    val code: String,
    val description: String,
    val imagepath: String,
    val name: String
)
