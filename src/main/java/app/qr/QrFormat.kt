package app.qr

/** The code formats QrCodeRenderer draws. */
enum class QrFormat {
    QrCodeGenerator
}
