package camera

/**
 * Quality a camera controller is opened with: [Default] for the full-screen scanner, [Preview]
 * for the smaller ticket-takeover preview.
 */
enum class CameraQuality {
    Default,
    Preview
}
