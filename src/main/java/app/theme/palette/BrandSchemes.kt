package app.theme.palette

import androidx.compose.ui.graphics.Color
import app.theme.AppColors

// The brands whose *Colors objects the dump does not hold. MitaVik's own palette is its brand green
// (Color.brandColor) with the blues of BrandColors; the other brands below use it too until their
// five brand values are known.

open class MitaVikColors : BaseScheme(
    primaryColor = Color(0xFF1FA846),
    secondaryColor = Color(0xFF0071CE),
    accentColor = Color(0xFF004FFF),
    darkColor = Color(0xFF212121),
    tertiaryColor = Color(0xFF434749),
)

class ParkDsmColors : MitaVikColors()
class Parking717Colors : MitaVikColors()
class ParkLancasterColors : MitaVikColors()
class ParkLouieColors : MitaVikColors()
class CharlotteColors : MitaVikColors()
class DebugColors : MitaVikColors()

/** The MitaVik palette. */
fun defaultAppColors(): AppColors = MitaVikColors().colors()

/** The default before a palette is chosen from the app's package (AppColorUtils): MitaVik's. */
fun alternateAppColors(): AppColors = MitaVikColors().colors()
