package co.lorbemex.android.commons.extensions

/**
 * Format string with the given args.
 * If the Exception thrown (such as missing format arguments), format nothing and return the original string.
 *
 * @param message String to be formatted
 * @param args Args will be injected into the formatted string
 * @return Format string with the given args
 */
fun String.Companion.tryFormat(message: String, vararg args: Any?): String {
  // Any formatting exception, such as too few arguments, yields the unformatted message.
  return try {
    message.format(*args)
  } catch (ex: Exception) {
    message
  }
}
