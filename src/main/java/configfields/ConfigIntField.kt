package configfields

/** An integer entry of the app's configuration. */
interface ConfigIntField : ConfigFeature
