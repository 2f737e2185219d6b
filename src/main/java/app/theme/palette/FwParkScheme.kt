/*
 * Passes each FwParkColors value to the BaseScheme parameter of the same name.
 */
package app.theme.palette

class FwParkScheme : BaseScheme(
    primaryColor = FwParkColors.primaryColor,
    secondaryColor = FwParkColors.secondaryColor,
    accentColor = FwParkColors.accentColor,
    darkColor = FwParkColors.darkColor,
    tertiaryColor = FwParkColors.tertiaryColor
)
