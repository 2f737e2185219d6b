package io.mitavik.api.config

/**
 * The backend hosts of each [NetworkEnvironment]. The host names are placeholders for the owner to
 * replace; PROD's are the built-in defaults of [NetworkConfigProvider].
 */
object APIHostURLAndKeySelectorOptions {

    /** One environment's hosts: [hostUrl] is its primary URL. */
    class HostOptions(
        val hostUrl: String,
        val phxxUrl: String,
        val authUrl: String,
        val bmwUrl: String
    )

    private fun hosts(suffix: String) = HostOptions(
        hostUrl = "https://api$suffix.lotpay.example",
        phxxUrl = "https://api1$suffix.lotpay.example/lotpayapi",
        authUrl = "https://auth$suffix.lotpay.example",
        bmwUrl = "https://api1$suffix.lotpay.example/lotpaywebapi/api"
    )

    fun selectOptionsByNetworkEnvironment(environment: NetworkEnvironment): HostOptions =
        when (environment) {
            NetworkEnvironment.QA -> hosts("-qa")
            NetworkEnvironment.STAGING -> hosts("-staging")
            NetworkEnvironment.PROD -> hosts("")
            NetworkEnvironment.ANDROID_PROD -> hosts("-android")
        }
}
