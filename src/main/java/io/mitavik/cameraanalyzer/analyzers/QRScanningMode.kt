/*
 * Selects whether repeated detections of the same code are reported again.
 */
package io.mitavik.cameraanalyzer.analyzers

enum class QRScanningMode {
    CONTINUOUS,
    SINGLE
}
