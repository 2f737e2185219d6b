/*
 * Passes MeterUp colors to BaseScheme unchanged, except that accent and secondary trade places.
 */
package app.theme.palette

class MeterUpScheme : BaseScheme(
    primaryColor = MeterUpColors.primaryColor,
    secondaryColor = MeterUpColors.accentColor,
    accentColor =  MeterUpColors.secondaryColor,
    darkColor = MeterUpColors.darkColor,
    tertiaryColor = MeterUpColors.tertiaryColor
)
