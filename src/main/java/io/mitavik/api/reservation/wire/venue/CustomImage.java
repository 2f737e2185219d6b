/*
 * Holds one image record as Gson reads it from JSON. Each field is bound by @SerializedName to a
 * snake_case key and marked @Expose, so a Gson instance set to require that annotation still maps
 * it. Every field is a String or wrapper type, so a key missing from the payload leaves null
 * rather than zero or false, and callers must check before unboxing. Plain getters and setters
 * expose each field, and the class does no parsing or validation of its own.
 */
package io.mitavik.api.reservation.wire.venue;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomImage implements Serializable {
  /**
   * This timestamp, like imageUpdatedAt and updatedAt, is kept as the raw JSON string; nothing in
   * this class parses any of them into dates.
   */
  @Expose
  @SerializedName("created_at")
  private String createdAt;

  @Expose
  @SerializedName("custom_image_type_id")
  private Integer customImageTypeId;
  @Expose
  @SerializedName("id")
  private Integer id;

  @Expose
  @SerializedName("image_content_type")
  private String imageContentType;

  @Expose
  @SerializedName("image_file_name")
  private String imageFileName;

  /**
   * Boxed Integer, so an absent size stays null, and unboxing it to int in caller code throws
   * NullPointerException.
   */
  @Expose
  @SerializedName("image_file_size")
  private Integer imageFileSize;

  @Expose
  @SerializedName("image_updated_at")
  private String imageUpdatedAt;

  @Expose
  @SerializedName("name")
  private String name;

  /**
   * Held as a String while id is an Integer, so owner ids compare as text, not numerically.
   */
  @Expose
  @SerializedName("owner_id")
  private String ownerId;

  @Expose
  @SerializedName("owner_type")
  private String ownerType;

  @Expose
  @SerializedName("s3_url")
  private String s3Url;

  @Expose
  @SerializedName("updated_at")
  private String updatedAt;

  public String getCreatedAt() {
    return createdAt;
  }

  public Integer getCustomImageTypeId() {
    return customImageTypeId;
  }

  public Integer getId() {
    return id;
  }

  public String getImageContentType() {
    return imageContentType;
  }

  public String getImageFileName() {
    return imageFileName;
  }

  public Integer getImageFileSize() {
    return imageFileSize;
  }

  public String getImageUpdatedAt() {
    return imageUpdatedAt;
  }

  public String getName() {
    return name;
  }

  public String getOwnerId() {
    return ownerId;
  }

  public String getOwnerType() {
    return ownerType;
  }

  public String getS3Url() {
    return s3Url;
  }

  public String getUpdatedAt() {
    return updatedAt;
  }

  public void setCreatedAt(String createdAt) {
    this.createdAt = createdAt;
  }

  public void setCustomImageTypeId(Integer customImageTypeId) {
    this.customImageTypeId = customImageTypeId;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setImageContentType(String imageContentType) {
    this.imageContentType = imageContentType;
  }

  public void setImageFileName(String imageFileName) {
    this.imageFileName = imageFileName;
  }

  public void setImageFileSize(Integer imageFileSize) {
    this.imageFileSize = imageFileSize;
  }

  public void setImageUpdatedAt(String imageUpdatedAt) {
    this.imageUpdatedAt = imageUpdatedAt;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOwnerId(String ownerId) {
    this.ownerId = ownerId;
  }

  public void setOwnerType(String ownerType) {
    this.ownerType = ownerType;
  }

  public void setS3Url(String s3Url) {
    this.s3Url = s3Url;
  }

  public void setUpdatedAt(String updatedAt) {
    this.updatedAt = updatedAt;
  }
}
