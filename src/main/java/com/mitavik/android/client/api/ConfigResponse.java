/*
 * Holds configuration values as plain fields behind a no-argument constructor; only the countries
 * list and a few URLs have getters. getCountry searches that list for an abbreviation, ignoring
 * case.
 */
package com.mitavik.android.client.api;

import io.mitavik.api.shared.models.Country;

import java.util.ArrayList;

public class ConfigResponse {
  private String Lat;
  private String Lon;
  private String aboutPageUrl;
  private boolean collectAddressOnCreditCard;
  private boolean collectCvv2COdeOnCreditCard;
  private boolean collectZipcodeOnCreditCard;
  private String corporateWebSite;
  private ArrayList<Country> countries;
  private String countryCodeExtension;
  private String currencyCode;
  private String dataCenterName;
  private String helpdeskEmailAddress;
  private String helpdeskPhoneNumber;
  private boolean hideCountrySelection;
  private String lastModifiedUtc;
  private String passwordValidationMessage;
  private String passwordValidationRegex;
  private String phoneNumberTrunkPrefix;
  private String phoneNumberValidation;
  private String phoneNumberValidationErrorMessage;
  private String privacyPolicyUrl;
  private String systemCultureName;
  private int systemDefaultCountryId;
  private int systemDefaultMembershipTypeId;
  private int systemId;
  private String termsAndConditionsUrl;
  private String zenDeskHelpUrl;
  private String zenDeskUrl;
  private String zipcodeValidation;
  private String zipcodeValidationErrorMessage;
  /**
   * Set in code rather than from any other field, so getMeterUPHelpUrl returns the same string on
   * every instance.
   */
  private final String meterUPHelpUrl = "http://www.city-parking.example/faqs/";

  public ConfigResponse() {
  }

  public ArrayList<Country> getCountries() {
    return this.countries;
  }

  /**
   * Returns the first country whose abbreviation equals abbr ignoring case, so "us" matches "US".
   * With no match it returns a new default Country rather than null, so a null check cannot tell a
   * miss from a hit.
   */
  public Country getCountry(String abbr) {
    for (Country country : getCountries()) {
      if (abbr.equalsIgnoreCase(country.getAbbr())) {
        return country;
      }
    }
    return new Country();
  }

  public String getMeterUPHelpUrl() {
    return meterUPHelpUrl;
  }

  public String getPrivacyPolicyUrl() {
    return privacyPolicyUrl;
  }

  public String getTermsAndConditionsUrl() {
    return termsAndConditionsUrl;
  }

  public String getZenDeskHelpUrl() {
    return zenDeskHelpUrl;
  }
}
