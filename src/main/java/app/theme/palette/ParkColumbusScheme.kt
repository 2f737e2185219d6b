/*
 * Passes each ParkColumbusColors value to the BaseScheme parameter of the same name, so no slot is
 * reordered.
 */
package app.theme.palette

class ParkColumbusScheme : BaseScheme(
        primaryColor = ParkColumbusColors.primaryColor,
        secondaryColor = ParkColumbusColors.secondaryColor,
        accentColor = ParkColumbusColors.accentColor,
        darkColor = ParkColumbusColors.darkColor,
        tertiaryColor = ParkColumbusColors.tertiaryColor
)
