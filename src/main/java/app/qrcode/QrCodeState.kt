/*
 * Models what the QR code area shows: a print prompt, nothing, or a styled number.
 */
package app.qrcode

sealed class QrCodeState {
    object PrintRequired: QrCodeState()
    object Hidden: QrCodeState()
    data class QRCode(
        val number: String,
        val style: Set<QrCodeStyle>,
    ) : QrCodeState()
}
