/*
 * Plain serializable bean pairing an identity type with a number, both strings that stay null
 * until their setters run; it carries no Gson annotations or checks.
 */
package io.mitavik.api.shared.models;

import java.io.Serializable;

public class Identifier implements Serializable {
  private String identityType;
  private String number;

  public String getIdentityType() {
    return this.identityType;
  }

  public String getNumber() {
    return this.number;
  }

  public void setIdentityType(final String identityType) {
    this.identityType = identityType;
  }

  public void setNumber(final String number) {
    this.number = number;
  }
}
