package co.lorbemex.android

internal class ProxySettingsUpdater(
    private val owner: AuthSessionManager
) : (String, String) -> Unit {
    /**
     * The new proxy settings are stored on the owner even when no logger is set, so they are kept
     * for later.
     */
    override fun invoke(logProxyUrl: String, logProxyAuthToken: String) {
        val logger = Logger2.getLevel()
        if (logger != null) {
            logger.updateProxySettings(logProxyUrl, logProxyAuthToken)
            // update() follows updateProxySettings so the logger picks up the new values.
            logger.update()
        }
        owner.logProxyUrl = logProxyUrl
        owner.logProxyAuthToken = logProxyAuthToken
    }
}
