/*
 * Gson wrapper holding a count and a list of MembershipBenefit entries; only the list has a
 * getter.
 */
package com.mitavik.android.client.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreferredMembershipBenefits {

    @SerializedName("count")
    private int count;

    @SerializedName("membershipBenefits")
    private final List<MembershipBenefit> membershipBenefits = null;

    /**
     * Returns null when the JSON lacked the membershipBenefits key.
     */
    public List<MembershipBenefit> getMembershipBenefits() {
        return membershipBenefits;
    }

}
