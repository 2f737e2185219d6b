package configfields

/** A boolean entry of the app's configuration. */
interface FeatureFlag : ConfigFeature
