/*
 * Builds the fixed deep link for the on-demand map.
 */
package app.deeplink

import android.net.Uri

object OnDemandMapLinks {

  fun onDemandMap(): Uri =
    Uri.parse("app://map.example/ondemand")
}
