package configfields

/** A string entry of the app's configuration. */
interface ConfigStringField : ConfigFeature
