/*
 * Holds a parked flag and serial that only this class can set, plus a QR image URL derived from
 * serial.
 */
package com.mitavik.ondemand.legacy.api.dataobjects.accesscode

class QRCode {
  var parked = false
    private set

  var serial: String? = null
    private set

  /**
   * Rebuilt from serial on each read; null whenever serial is null.
   */
  val googleQRCode: String?
    get() = if (serial != null) "https://chart.googleapis.com/chart?cht=qr&chs=300x300&chl=$serial" else null
}
