/*
 * Renders the given string as a 400 by 400 QR code into this image view.
 */
package app.ui.helpers

import android.widget.ImageView
import app.qr.QrCodeRenderer
import app.qr.QrFormat

fun ImageView.loadQrCode(qrCodeNumber: String) {
    QrCodeRenderer.renderQrCode(
        imageView = this,
        qrFormat = QrFormat.QrCodeGenerator,
        qrData = qrCodeNumber,
        width = 400,
        height = 400
    )
}
