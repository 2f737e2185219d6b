package co.lorbemex.android

/**
 * The remote log sink that Logger2 forwards to (BackoffPolicy sends the buffered entries to the
 * log proxy): the company and end user the entries are tagged with, whether sending is on, and
 * whether the endpoint's domain is trusted.
 */
interface CrashTask {
    var subdomain: String?
    var endUserId: String?
    var loggingEnabled: Boolean
    var trusted: Boolean

    fun log(logLevel: String, message: String, throwable: Throwable? = null)

    fun flushLogs()
}
