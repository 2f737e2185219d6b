/*
 * Lists the two gated parking actions, shown as rows in declaration order.
 */
package com.mitavik.android.client.fragment.gated

enum class GatedParkingCommand {
    GENERATE, SCAN
}
