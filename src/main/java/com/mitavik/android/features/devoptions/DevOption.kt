/*
 * Sealed marker type for option rows, so a when over its subtypes can be exhaustive.
 */
package com.mitavik.android.features.devoptions

sealed interface DevOption
