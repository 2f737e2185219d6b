/*
 * Screen actions: submit the number together with its zone code, or edit the number.
 */
package io.mitavik.ondemand.space

internal sealed class SpaceAction {
    data class NextButtonPressed(val internalZoneCode: String, val spaceNumber: String) :
        SpaceAction()
    data class UpdateSpaceNumber(val spaceNumber: String) : SpaceAction()
}
