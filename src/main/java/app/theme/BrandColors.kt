/*
 * Holds the shared brand color constants, each written as a 0xAARRGGBB value.
 */
package app.theme

import androidx.compose.ui.graphics.Color

internal object BrandColors {
    val white = Color(0xFFFFFFFF)

    val black = Color(0xFF000000)

    val tone1 = Color(0xFFDF3232)

    val tone2 = Color(0xFFF03D3D)

    val tone3 = Color(0xFF212121)

    val tone4 = Color(0xFF004FFF)

    val tone5 = Color(0xFF0071CE)

    val tone6 = Color(0xFF777777)

    val tone7 = Color(0xFF616161)

    val tone8 = Color(0xFFDDDDDD)

    val tone9 = Color(0xFFFFF8E1)

    val tone10 = Color(0xFFBD5200)

    /**
     * An alpha of 0x33 (51 of 255) makes this about 20 percent opaque.
     */
    val translucentBlack = Color(0x33D8D8D8)

    val tone11 = Color(0xFF434749)
}
