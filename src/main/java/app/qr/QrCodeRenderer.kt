package app.qr

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/** Draws data as a black-on-white QR code bitmap (ZXing) into an ImageView. */
object QrCodeRenderer {
    fun renderQrCode(imageView: ImageView, qrFormat: QrFormat, qrData: String, width: Int, height: Int) {
        val format = when (qrFormat) {
            QrFormat.QrCodeGenerator -> BarcodeFormat.QR_CODE
        }
        val matrix = QRCodeWriter().encode(qrData, format, width, height)
        val pixels = IntArray(width * height) { i ->
            if (matrix.get(i % width, i / width)) Color.BLACK else Color.WHITE
        }
        imageView.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888))
    }
}
