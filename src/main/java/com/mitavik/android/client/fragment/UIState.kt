/*
 * Two-value state telling whether a screen is loading or idle.
 */
package com.mitavik.android.client.fragment

enum class UIState {
    LOADING,
    NOT_LOADING
}
