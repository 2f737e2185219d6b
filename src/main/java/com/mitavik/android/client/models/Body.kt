/*
 * Wraps a nullable list of rows, which is null when no list is supplied.
 */
package com.mitavik.android.client.models

data class Body(
    val rows: List<RowsItem>? = null
)
