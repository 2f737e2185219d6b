/*
 * Two checkout states: READY or BLOCKED.
 */
package com.mitavik.android.client.fragment

enum class CheckoutState {
    READY,
    BLOCKED
}
