/*
 * Lists four scanner kinds as fixed constants whose declaration order sets their ordinals.
 */
package io.mitavik.routes

enum class ScannerType {
    GATED,
    ZONE,
    PROMO,
    RESULT
}
