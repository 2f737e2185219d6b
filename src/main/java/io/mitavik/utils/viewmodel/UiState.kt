/*
 * Sealed root of UI states; every subclass must sit in this package and module.
 */
package io.mitavik.utils.viewmodel

sealed class UiState
