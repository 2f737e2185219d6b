/*
 * Rotates MkePark colors: accent becomes primary, tertiary becomes secondary, primary becomes
 * accent, and secondary becomes tertiary.
 */
package app.theme.palette

class MkeParkScheme : BaseScheme(
    primaryColor = MkeParkColors.accentColor,
    secondaryColor = MkeParkColors.tertiaryColor,
    accentColor = MkeParkColors.primaryColor,
    darkColor = MkeParkColors.darkColor,
    tertiaryColor = MkeParkColors.secondaryColor
)
