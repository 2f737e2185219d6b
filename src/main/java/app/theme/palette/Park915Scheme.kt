/*
 * Passes each Park915Colors value to the BaseScheme parameter of the same name.
 */
package app.theme.palette

class Park915Scheme : BaseScheme(
    primaryColor = Park915Colors.primaryColor,
    secondaryColor = Park915Colors.secondaryColor,
    accentColor = Park915Colors.accentColor,
    darkColor = Park915Colors.darkColor,
    tertiaryColor = Park915Colors.tertiaryColor
)
