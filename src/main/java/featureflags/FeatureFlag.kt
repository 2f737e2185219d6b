package featureflags

import configfields.FeatureFlag as ConfigFlag
import io.mitavik.configstore.FeatureFlagRegistry

/**
 * Each object's key is the config lookup name. Changing a key string points the flag at a
 * different config entry.
 */
sealed class FeatureFlag(override val key: String) : ConfigFlag {
    object NewForgotPasswordFlowFlag : FeatureFlag("feature_new_forgot_password_flow_enabled")

    object CreateNewPasswordFlag : FeatureFlag("feature_create_new_password_enabled")

    companion object {
        /**
         * Registers every `FeatureFlag` in `FeatureFlagRegistry`.
         */
        fun register() {
            // Add to the array below each new feature flag.
            FeatureFlagRegistry.addFlags(
                arrayOf<FeatureFlag>(NewForgotPasswordFlowFlag, CreateNewPasswordFlag).toHashSet()
            )
        }
    }
}
