/*
 * Maps Houston colors crosswise: accent fills secondary, dark fills accent, and secondary fills
 * dark.
 */
package app.theme.palette

class HoustonScheme : BaseScheme(
    primaryColor = HoustonColors.primaryColor,
    secondaryColor = HoustonColors.accentColor,
    accentColor = HoustonColors.darkColor,
    darkColor = HoustonColors.secondaryColor,
    tertiaryColor = HoustonColors.tertiaryColor
)
