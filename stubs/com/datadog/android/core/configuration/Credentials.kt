// Stand-in for Datadog 1.x com.datadog.android.core.configuration.Credentials (see com/datadog/android/Datadog.kt).
package com.datadog.android.core.configuration

data class Credentials(
    val clientToken: String,
    val envName: String,
    val variant: String,
    val rumApplicationId: String?,
    val serviceName: String? = null,
)
