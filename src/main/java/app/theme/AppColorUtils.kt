/*
 * Picks the color palette for the running app from its Android package name: determinePalette
 * reads the name from the current composition's Context, and paletteForPackage maps it to an
 * AppColorPalette constant.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import io.mitavik.core.theme.palette.AppColorPalette

public class AppColorUtils {

    /**
     * The members live in the companion, so callers use AppColorUtils.determinePalette() without
     * an instance.
     */
    public companion object {

        /**
         * Must be called from a composable, since it reads LocalContext.current, so the palette
         * follows whichever Context is provided at that point in the tree.
         */
        @Composable
        public fun determinePalette(): AppColorPalette {
            val packageName = LocalContext.current.packageName
            // The lookup is a plain string match made on every call, with nothing cached.
            return paletteForPackage(packageName)
        }

        /**
         * The match is exact and case sensitive, so "net.cytenix.meterUP" must keep its
         * capitals.
         */
        private fun paletteForPackage(packageName: String): AppColorPalette {
            // Maps each app's package name to its palette; any unlisted package, such as a debug
            // or renamed build, falls back to MITAVIK.
            return when (packageName) {
                "net.cytenix.parklancaster" -> AppColorPalette.PARKLANCASTER
                "net.cytenix.fwpark" -> AppColorPalette.FWPARK
                "net.cytenix.meterUP" -> AppColorPalette.METERUP
                "io.mitavik.parkdsm" -> AppColorPalette.PARKDSM
                "net.cytenix.gomobilepgh" -> AppColorPalette.GOMOBILEPGH
                "com.mitavik.parkcolumbus" -> AppColorPalette.PARKCOLUMBUS
                "com.passportparking.mobile.parkboston" -> AppColorPalette.PARKBOSTON
                "net.cytenix.milwaukeev2" -> AppColorPalette.MKEPARK
                "net.cytenix.mplsparking" -> AppColorPalette.MPLSPARKING
                "net.cytenix.parkhouston" -> AppColorPalette.HOUSTON
                "net.cytenix.charlotte" -> AppColorPalette.CHARLOTTE
                "com.mitavik.park915" -> AppColorPalette.PARK915
                "net.cytenix.parkmobilev2" -> AppColorPalette.MITAVIK
                "net.cytenix.parking717" -> AppColorPalette.PARKING717
                "net.cytenix.parklouie" -> AppColorPalette.PARKLOUIE
                else -> AppColorPalette.MITAVIK
            }
        }
    }
}
