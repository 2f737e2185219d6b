/*
 * Builds the fixed deep link for the map legend screen.
 */
package app.deeplink

import android.net.Uri

object MapLegendLinks {
  fun mapLegend(): Uri {
    return Uri.parse("app://map.availability.example/mapLegend")
  }
}
