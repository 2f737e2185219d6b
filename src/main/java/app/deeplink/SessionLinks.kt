/*
 * Builds deep links for scanning, sessions, the reservations map and session routing.
 */
package app.deeplink

import android.net.Uri
import java.net.URLEncoder

object SessionLinks {

  fun scan(scanType: Int): Uri =
    Uri.parse("app://scan.example?scanType=$scanType")

  fun sessions(showTimeSelector: Boolean = false): Uri =
    Uri.parse("app://entry.example/sessions?showTimeSelector=$showTimeSelector")

  fun reservationsMap(latitude: String, longitude: String, useNewSearch: Boolean): Uri {
    // Coordinates are form-encoded strings; digits, minus and dot pass through, so "-1.5" stays
    // "-1.5".
    return Uri.parse("app://reservations.map.example?latitude=${URLEncoder.encode(latitude, "utf-8")}&longitude=${URLEncoder.encode(longitude, "utf-8")}&useNewSearch=$useNewSearch")
  }

  /**
   * All three integers are written as plain decimal text.
   */
  fun routing(action: Int, sessionId: Int, duration: Int): Uri =
    Uri.parse("app://sessions.example/routing?action=$action&sessionId=$sessionId&duration=$duration")
}
