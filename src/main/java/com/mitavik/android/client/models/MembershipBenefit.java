/*
 * Gson model of one membership benefit: the partner, a title and description, redemption details,
 * and start and end dates kept as raw strings. It has no setters, so values come only from
 * deserialization. membershipBenefitId, partnerName and startDate have no getter.
 */
package com.mitavik.android.client.models;

import com.google.gson.annotations.SerializedName;

public class MembershipBenefit {

    /**
     * The int fields default to 0 when their key is missing, while the String fields stay null.
     */
    @SerializedName("membershipBenefitId")
    private int membershipBenefitId;

    @SerializedName("membershipTypeId")
    private int membershipTypeId;

    @SerializedName("partnerName")
    private String partnerName;

    @SerializedName("partnerImageUrl")
    private String partnerImageUrl;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("descriptionUrl")
    private String descriptionUrl;

    /**
     * The JSON key is read exactly as spelled here. Renaming the Java field has no effect on
     * parsing, but changing this string changes which key is read.
     */
    @SerializedName("isReedeemable")
    private boolean isReedeemable;

    @SerializedName("redeemUrl")
    private String redeemUrl;

    @SerializedName("redeemCode")
    private String redeemCode;

    @SerializedName("redeemDescription")
    private String redeemDescription;

    @SerializedName("startDate")
    private String startDate;

    @SerializedName("endDate")
    private String endDate;

    public String getDescription() {
        return description;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean getIsReedeemable() { return isReedeemable; }

    public int getMembershipTypeId() { return membershipTypeId; }

    public String getPartnerImageUrl() { return partnerImageUrl; }

    public String getRedeemCode() { return redeemCode; }

    public String getRedeemDescription() { return redeemDescription; }

    public String getRedeemUrl() { return redeemUrl; }

    public String getTitle() {
        return title;
    }

}
