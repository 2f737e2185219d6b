package tracking

/**
 * Interface for formatting property and enum names.
 */
interface NameFormatter {
  /**
   * Implementations map a hyphenated key to a display form, e.g. "application-name" to
   * "Application Name".
   */
  fun formatPropertyName(propertyName: String): String
  fun formatEnumName(enumName: String): String
}
