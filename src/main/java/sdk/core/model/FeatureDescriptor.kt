package sdk.core.model

/**
 * A feature that SdkCore.registerFeature takes; once registered it is addressed by its name.
 */
interface FeatureDescriptor
