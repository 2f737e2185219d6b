/*
 * One step of a zone's redemption instructions, made of a sort position, instruction text and an
 * image URL, with value-based equality.
 */
package io.mitavik.api.shared.models;

import io.mitavik.utils.utils.Equality;

import java.io.Serializable;
import java.util.Objects;

public class ZoneRedemptionInstructions implements Serializable {
  private int sortOrder;
  private String instruction;
  private String imageUrl;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Because this compares getClass, a subclass instance never equals a base instance, even when
    // every field matches.
    if (o == null || getClass() != o.getClass()) return false;
    ZoneRedemptionInstructions that = (ZoneRedemptionInstructions) o;
    return sortOrder == that.sortOrder &&
        Equality.areEqual(instruction, that.instruction) &&
        Equality.areEqual(imageUrl, that.imageUrl);
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getInstruction() {
    return instruction;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so instructions kept in hash sets
    // collapse by content.
    return Objects.hash(sortOrder, instruction, imageUrl);
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setInstruction(String instruction) {
    this.instruction = instruction;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }
}
