package io.mitavik.gatedbarcodescanner

import io.mitavik.networking.shared.BarcodeType

// Maps the scanner's numeric barcode format to the networking barcode type
fun toBarcodeType(barcodeType: Int) : BarcodeType {
    // Several scanner formats collapse to BARCODE. Any value not listed yields UNKNOWN, which
    // processBarcode ignores.
    return when(barcodeType) {
        1 -> BarcodeType.BARCODE
        2 -> BarcodeType.BARCODE
        4 -> BarcodeType.BARCODE
        256 -> BarcodeType.QRCODE
        16 -> BarcodeType.DATAMATRIX
        0x0800 -> BarcodeType.STRIPE
        else -> BarcodeType.UNKNOWN
    }
}
