/*
 * Holds the app's current theme colors as mutable properties copied out of an AppColors scheme.
 * setPalette chooses a scheme for an AppColorPalette, and for most values it builds a fresh one
 * through that scheme's build(). refreshColors then copies fourteen values from the scheme into
 * the public vars. The constructor takes the same path once for the starting palette. The vars are
 * plain fields, so a later setPalette reaches only code that reads them again.
 */
package app.theme.palette

import androidx.compose.ui.graphics.Color
import app.theme.AppColors
import io.mitavik.core.theme.palette.AppColorPalette

class ThemeColors(defaultAppColorPalette: AppColorPalette) {
    /**
     * Starts as the MitaVik scheme, so a DEBUG palette passed to the constructor keeps these
     * MitaVik colors.
     */
    private var scheme: AppColors = MitaVikColors().build()
    /**
     * Callers can set single colors through the public setters, but the next setPalette call
     * overwrites all fourteen.
     */
    var primary: Color
    var primaryVariant: Color
    var secondary: Color
    var secondaryVariant: Color

    var onPrimary: Color
    var onSecondary: Color

    var background: Color
    var surface: Color

    var onBackground: Color
    var onSurface: Color

    var error: Color
    var onError: Color
    var neutral: Color
    var onPrimaryVariantText: Color

    init {
        setPalette(defaultAppColorPalette)
        // These assignments repeat refreshColors because Kotlin requires each non-null property
        // that has no initializer to be assigned directly in init, and assignments made inside a
        // called method don't count.
        primary = scheme.colors.primary
        primaryVariant = scheme.colors.primaryVariant
        secondary = scheme.colors.secondary
        secondaryVariant = scheme.colors.secondaryVariant
        onPrimary = scheme.colors.onPrimary
        onSecondary = scheme.colors.onSecondary
        background = scheme.colors.background
        surface = scheme.colors.surface
        onBackground = scheme.colors.onBackground
        onSurface = scheme.colors.onSurface
        error = scheme.colors.error
        onError = scheme.colors.onError
        neutral = scheme.neutral
        onPrimaryVariantText = scheme.onPrimaryVariantTextColor
    }

    fun setPalette(appColorPalette: AppColorPalette) {
        // DEBUG reuses the current scheme, so it leaves the colors unchanged, while every other
        // value builds a new scheme object on each call; the when has no else branch, so it must
        // cover every AppColorPalette value.
        scheme = when (appColorPalette) {
            AppColorPalette.DEBUG -> scheme
            AppColorPalette.MITAVIK -> MitaVikColors().build()
            AppColorPalette.PARKCOLUMBUS -> ParkColumbusScheme().build()
            AppColorPalette.PARKDSM -> ParkDsmColors().build()
            AppColorPalette.PARKBOSTON -> ParkBostonScheme().build()
            AppColorPalette.PARK915 -> Park915Scheme().build()
            AppColorPalette.FWPARK -> FwParkScheme().build()
            AppColorPalette.GOMOBILEPGH -> GoMobilePghScheme().build()
            AppColorPalette.METERUP -> MeterUpScheme().build()
            AppColorPalette.MKEPARK -> MkeParkScheme().build()
            AppColorPalette.MPLSPARKING -> MplsParkingScheme().build()
            AppColorPalette.HOUSTON -> HoustonScheme().build()
            AppColorPalette.PARKING717 -> Parking717Colors().build()
            AppColorPalette.PARKLANCASTER -> ParkLancasterColors().build()
            AppColorPalette.PARKLOUIE -> ParkLouieColors().build()
            AppColorPalette.CHARLOTTE -> CharlotteColors().build()
        }
        // Without this step the public properties would keep the previous palette's colors.
        refreshColors()
    }

    private fun refreshColors() {
        primary = scheme.colors.primary
        primaryVariant = scheme.colors.primaryVariant
        secondary = scheme.colors.secondary
        secondaryVariant = scheme.colors.secondaryVariant
        onPrimary = scheme.colors.onPrimary
        onSecondary = scheme.colors.onSecondary
        background = scheme.colors.background
        surface = scheme.colors.surface
        onBackground = scheme.colors.onBackground
        onSurface = scheme.colors.onSurface
        error = scheme.colors.error
        onError = scheme.colors.onError
        neutral = scheme.neutral
        onPrimaryVariantText = scheme.onPrimaryVariantTextColor
    }
}
