package app.qrcode

/**
 * Optional styling of a session's QR code, taken from the zone's services: the traffic (lot)
 * colour as a hex string and the traffic (lot) name.
 */
sealed class QrCodeStyle {
    data class TrafficHex(val value: String) : QrCodeStyle()
    data class TrafficName(val value: String) : QrCodeStyle()
}
