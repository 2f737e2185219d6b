/*
 * Holds Datadog setup values: the token and app id getters ask the config store for their keys,
 * passing the constructor value as the second argument, while the root view id is returned as
 * given.
 */
package analytics.datadog

import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior

data class DatadogConfigParams(
    private val clientToken: String,
    private val appId: String,
    private val rootTrackingView: Int
) {
    fun getClientToken() : String {
        return ConfigBehavior.getString(StringFields.DATADOG_CLIENT_TOKEN, clientToken)
    }
    fun getAppId() : String {
        return ConfigBehavior.getString(StringFields.DATADOG_APP_ID, appId)
    }

    fun getRootTrackingView() : Int {
        return rootTrackingView
    }
}
