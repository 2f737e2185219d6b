package io.mitavik.analytics.logging

/**
 * The category an analytics call is logged under; each sink picks the categories it forwards.
 */
enum class AnalyticsLogType {
    AB_TEST,
    MARKETING,
    PRODUCT,
    REVENUE,
    PERFORMANCE,
}
