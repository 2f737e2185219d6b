/*
 * Shifts GoMobilePgh colors across slots: tertiary becomes primary, primary becomes secondary,
 * secondary becomes accent, and accent becomes tertiary.
 */
package app.theme.palette

class GoMobilePghScheme : BaseScheme(
    primaryColor = GoMobilePghColors.tertiaryColor,
    secondaryColor = GoMobilePghColors.primaryColor,
    accentColor = GoMobilePghColors.secondaryColor,
    darkColor = GoMobilePghColors.darkColor,
    tertiaryColor = GoMobilePghColors.accentColor
)
