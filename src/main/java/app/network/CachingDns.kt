/*
 * Wraps another Dns resolver with a per-host cache, so repeated lookups of one host name skip the
 * delegate while the stored answer is still fresh. A stored answer is reused only while it is
 * younger than ttl and holds at least one address. Otherwise lookup asks the delegate and
 * overwrites the entry. Entries sit in a ConcurrentHashMap keyed by the exact host string.
 */
package app.network

import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.nanoseconds

/** A [Dns] that caches the resolved addresses of each host name for [ttl]. */
internal class CachingDns(private val delegate: Dns = Dns.SYSTEM, private val ttl: Duration = defaultTtl) : Dns {

    companion object {
        private val defaultTtl = 30.minutes
    }

    private val cache = ConcurrentHashMap<String, ResolvedHost>()

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        val resolved = cache[hostname]
        // If the delegate throws UnknownHostException, nothing is stored, so a stale entry stays
        // in the cache.
        return if (resolved == null || !resolved.isFresh) {
            delegate.lookup(hostname).also { addresses -> cache[hostname] = ResolvedHost(hostname, addresses.toMutableList()) }
        } else {
            // Returns a fresh copy, so callers who change the returned list cannot alter the
            // cached one.
            resolved.addresses.toMutableList()
        }
    }

    private val ResolvedHost.isFresh get() = age < ttl && addresses.isNotEmpty()

    data class ResolvedHost(
        val hostname: String,
        val addresses: MutableList<InetAddress>,
    ) {
        val resolvedAtNanos: Long = System.nanoTime()

        val age get() = (System.nanoTime() - resolvedAtNanos).nanoseconds

        fun duplicateLastAddress() {
            addresses.lastOrNull()?.let {
                addresses.add(it)
            }
        }
    }
}
