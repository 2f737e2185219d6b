/*
 * Builds the ParkBoston scheme: primaryColor fills both the primary and the accent slots, and
 * accentColor fills the dark slot.
 */
package app.theme.palette

class ParkBostonScheme : BaseScheme(
    primaryColor = ParkBostonColors.primaryColor,
    secondaryColor = ParkBostonColors.secondaryColor,
    accentColor = ParkBostonColors.primaryColor,
    darkColor = ParkBostonColors.accentColor,
    tertiaryColor = ParkBostonColors.tertiaryColor
)
