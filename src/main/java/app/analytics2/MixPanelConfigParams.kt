/*
 * Holds the default Mixpanel tokens. Each resolved getter asks ConfigBehavior on every read and
 * passes the constructor token along, so a read reflects what ConfigBehavior returns at that
 * moment.
 */
package app.analytics2

import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior

data class MixPanelConfigParams(
    private val mixpanelToken: String,
    private val mixpanel1AppToken: String
) {
    val resolvedMixpanel1AppToken: String get() = ConfigBehavior.getString(StringFields.MIXPANEL_1APP_TOKEN, mixpanel1AppToken)
    val resolvedMixpanelToken: String get() = ConfigBehavior.getString(StringFields.MIXPANEL_TOKEN, mixpanelToken)
}
