// Stand-in for Datadog 1.x com.datadog.android.DatadogSite (see Datadog.kt): the Datadog regions and their intake host.
package com.datadog.android

enum class DatadogSite(val intakeHost: String) {
    US1("datadoghq.com"),
    US3("us3.datadoghq.com"),
    US5("us5.datadoghq.com"),
    EU1("datadoghq.eu"),
    US1_FED("ddog-gov.com"),
}
