/*
 * Barcode formats, which Gson maps by constant name since none is annotated.
 */
package io.mitavik.networking.shared

enum class BarcodeType {
    BARCODE,
    QRCODE,
    STRIPE,
    UNKNOWN,
    DATAMATRIX
}
