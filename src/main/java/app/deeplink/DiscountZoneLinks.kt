/*
 * Builds a discount-zone link whose zone code is form-encoded, spaces becoming plus signs.
 */
package app.deeplink

import android.net.Uri
import java.net.URLEncoder

object DiscountZoneLinks {
  fun discountZone(internalZoneCode: String): Uri {
    return Uri.parse("app://discounts.example/zone?internalZoneCode=${URLEncoder.encode(internalZoneCode, "utf-8")}")
  }
}
