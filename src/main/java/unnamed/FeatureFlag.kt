/*
 * Defines each feature flag as a singleton carrying its config key, and registerAll hands the full
 * set to FeatureFlagRegistry.
 */
package unnamed

import configfields.FeatureFlag as ConfigFlag
import io.mitavik.configstore.FeatureFlagRegistry

sealed class FeatureFlag(override val key: String) : ConfigFlag {

    //region [FLAGS]
    object MultiPolicyPriceBreakdownFlag : FeatureFlag(key = "feature_multi_policy_price_breakdown_enabled")
    object MultiPolicyConfirmationPriceBreakdownFlag : FeatureFlag(key = "feature_multi_policy_confirmation_price_breakdown_enabled")
    object MastercardSonicAnimationFlag : FeatureFlag(key = "feature_mastercard_sonic_animation_enabled")
    object AutoSelectPredefinedBlockFlag : FeatureFlag(key = "flag_auto_select_predefined_block_enabled")
    //endregion [FLAGS]

    companion object {
        fun registerAll(){
            // A new flag object is only registered once it is also added to this array, and the
            // HashSet drops any repeat.
            FeatureFlagRegistry.addFlags(arrayOf(
                MultiPolicyPriceBreakdownFlag,
                MultiPolicyConfirmationPriceBreakdownFlag,
                MastercardSonicAnimationFlag,
                AutoSelectPredefinedBlockFlag
            ).toHashSet())
        }
    }
}
