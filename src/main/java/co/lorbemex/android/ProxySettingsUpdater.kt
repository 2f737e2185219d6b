package co.lorbemex.android

internal class ProxySettingsUpdater(
    private val owner: AuthSessionManager
) : (String, String) -> Unit {
    /**
     * The new proxy settings are stored on the owner even when no logger is set, so they are kept
     * for later.
     */
    override fun invoke(logProxyUrl: String, logProxyAuthToken: String) {
        val logger = Logger2.remoteLogger as? BackoffPolicy
        if (logger != null) {
            logger.updateProxySettings(logProxyUrl, logProxyAuthToken)
            // The flush follows updateProxySettings so the buffered logs go to the new proxy.
            logger.flushLogs()
        }
        owner.logProxyUrl = logProxyUrl
        owner.logProxyAuthToken = logProxyAuthToken
    }
}
