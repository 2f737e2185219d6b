package io.mitavik.ondemand.confirmation

enum class VehicleWarningVariant {
    SmallInline,
    LargeInCard,
    Dialog;

    companion object {
        // Codes outside the known variants fall back to SmallInline.
        fun fromCode(code: Int): VehicleWarningVariant = try {
            entries[code]
        } catch (_: Exception) {
            SmallInline
        }
    }
}
