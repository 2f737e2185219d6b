/*
 * Keeps secondary in place and sends tertiary to primary, primary to accent, accent to dark, and
 * dark to tertiary.
 */
package app.theme.palette

class MplsParkingScheme : BaseScheme(
    primaryColor = MplsParkingColors.tertiaryColor,
    secondaryColor = MplsParkingColors.secondaryColor,
    accentColor = MplsParkingColors.primaryColor,
    darkColor = MplsParkingColors.accentColor,
    tertiaryColor = MplsParkingColors.darkColor
)
