package sdk.core.model

/**
 * The core's configuration as SdkCore.getConfiguration returns it; no caller reads a field of it.
 */
class CoreConfiguration
