package io.mitavik.api.shared.models;

import java.io.Serializable;

/**
 * One line of a lot quote's price breakdown (label, type and the value shown for it).
 */
public class PriceLine implements Serializable {
  private String label;
  private String type;
  private String value;

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
