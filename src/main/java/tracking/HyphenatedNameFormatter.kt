package tracking

/**
 * Implementation of [NameFormatter] that formats hyphenated names.
 * It splits keys by hyphen, capitalizes the first letter of each part, and joins them with spaces.
 */
class HyphenatedNameFormatter : NameFormatter {

  /**
   * Each part keeps its remaining letters; "acme-us" becomes "Acme Us", and an empty part between
   * doubled hyphens stays empty.
   */
  private val formatter: (String) -> String = { key ->
    key.split("-").joinToString(" ") { part ->
      part.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
    }
  }

  override fun formatPropertyName(propertyName: String): String = formatter(propertyName)

  override fun formatEnumName(enumName: String): String = formatter(enumName)

  fun formatEventName(eventName: String): String = formatter(eventName)
}
