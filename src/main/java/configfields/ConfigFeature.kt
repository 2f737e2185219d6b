package configfields

/**
 * An entry of the app's configuration, looked up by [key] in every config provider (local
 * overrides, LaunchDarkly, Firebase Remote Config).
 */
interface ConfigFeature {
    val key: String
}
