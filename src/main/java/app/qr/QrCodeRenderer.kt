package app.qr

import android.widget.ImageView
import qrcode.generator.QrCodeGenerator

/** Draws data as a black-on-white QR code bitmap into an ImageView, with the generator its format names. */
object QrCodeRenderer {
    fun renderQrCode(imageView: ImageView, qrFormat: QrFormat, qrData: String, width: Int, height: Int) {
        val bitmap = when (qrFormat) {
            QrFormat.QrCodeGenerator -> QrCodeGenerator.encodeToBitmap(qrData, width, height)
        }
        imageView.setImageBitmap(bitmap)
    }
}
