/*
 * Describes one column by ids, name, type and size; every property is nullable and defaults to
 * null.
 */
package com.mitavik.android.client.models

data class FieldsItem(
        val columnID: Int? = null,
        val name: String? = null,
        val dataTypeID: Int? = null,
        val format: String? = null,
        val tableID: Int? = null,
        val dataTypeModifier: Int? = null,
        val dataTypeSize: Int? = null
)
