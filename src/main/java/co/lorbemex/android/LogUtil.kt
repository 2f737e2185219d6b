/*
 * Accepts a tag and a message and discards both, so calls to it produce no log output.
 */
package co.lorbemex.android

internal object LogUtil {
	@JvmStatic
	fun logMessage(tag: String, message: String) {
		/* No-op */
	}
}
