package io.mitavik.analytics.logging

/** The category an analytics event is logged under, which tells the sinks where it goes. */
enum class AnalyticsLogType {
    AB_TEST,
    MARKETING,
    PERFORMANCE,
    PRODUCT,
    REVENUE,
}
