/*
 * Holds a scanned code's text and integer format; equals and hashCode compare both fields, so the
 * same text in two formats counts as two distinct codes.
 */
package io.mitavik.cameraanalyzer.analyzers

class Barcode(val rawValue: String, val format: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Barcode) return false

        if (rawValue != other.rawValue) return false
        if (format != other.format) return false

        return true
    }

    override fun hashCode(): Int {
        var result = rawValue.hashCode()
        result = 31 * result + format
        return result
    }

    override fun toString(): String {
        return "Barcode(rawValue=$rawValue, format=$format)"
    }
}
