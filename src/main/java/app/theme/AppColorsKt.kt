/*
 * Supplies the AppColors sets used by the theme: appColors turns an AppColorPalette constant into
 * the matching scheme's colors, defaultColors and alternateColors give ready-made sets, and
 * brandColor adds one fixed color to Color.Companion.
 */
package app.theme

import app.theme.palette.CharlotteColors
import app.theme.palette.DebugColors
import app.theme.palette.FwParkScheme
import app.theme.palette.GoMobilePghScheme
import app.theme.palette.HoustonScheme
import app.theme.palette.MeterUpScheme
import app.theme.palette.MkeParkScheme
import app.theme.palette.MplsParkingScheme
import app.theme.palette.Park915Scheme
import app.theme.palette.ParkBostonScheme
import app.theme.palette.ParkColumbusScheme
import app.theme.palette.ParkDsmColors
import app.theme.palette.ParkLancasterColors
import app.theme.palette.ParkLouieColors
import app.theme.palette.MitaVikColors
import app.theme.palette.Parking717Colors
import app.theme.palette.alternateAppColors
import app.theme.palette.defaultAppColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import io.mitavik.core.theme.palette.AppColorPalette

/**
 * Built once, when this file's top-level properties are initialized, and shared afterwards.
 */
val defaultColors: AppColors = defaultAppColors()

/**
 * Unlike defaultColors, this getter calls alternateAppColors() on every read and stores no result.
 */
val alternateColors: AppColors
    get() = alternateAppColors()

/**
 * The brand color as a fixed value.
 */
val Color.Companion.brandColor: Color
    get() = Color(0xFF1FA846)

/**
 * The when has no else branch, so it must list every AppColorPalette constant, and adding a
 * constant without a branch here fails to compile.
 */
@Composable
fun appColors(
    colorPalette: AppColorPalette,
    isDarkTheme: Boolean
): AppColors = when (colorPalette) {
    // Each branch constructs its scheme object anew on every call and returns that object's
    // colors().
    AppColorPalette.MITAVIK -> MitaVikColors().colors()
    AppColorPalette.PARKCOLUMBUS -> ParkColumbusScheme().colors()
    AppColorPalette.PARKDSM -> ParkDsmColors().colors()
    AppColorPalette.PARKBOSTON -> ParkBostonScheme().colors()
    AppColorPalette.PARK915 -> Park915Scheme().colors()
    AppColorPalette.FWPARK -> FwParkScheme().colors()
    AppColorPalette.GOMOBILEPGH -> GoMobilePghScheme().colors()
    AppColorPalette.METERUP -> MeterUpScheme().colors()
    AppColorPalette.MKEPARK -> MkeParkScheme().colors()
    AppColorPalette.MPLSPARKING -> MplsParkingScheme().colors()
    AppColorPalette.HOUSTON -> HoustonScheme().colors()
    AppColorPalette.PARKING717 -> Parking717Colors().colors()
    AppColorPalette.PARKLANCASTER -> ParkLancasterColors().colors()
    AppColorPalette.PARKLOUIE -> ParkLouieColors().colors()
    AppColorPalette.CHARLOTTE -> CharlotteColors().colors()
    AppColorPalette.DEBUG -> DebugColors().colors()
}
