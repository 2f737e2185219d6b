package co.lorbemex.android

/**
 * This class contains ISO country code and country calling code.
 */
class CountryCodeInfo(
  countryCode: String,
  val regionCode: String,
  val countryName: String) {

  /**
   * Stored with a leading "+", so "82" becomes "+82".
   */
  val countryCallingCode: String = "+$countryCode"
  var description: String? = null
}
