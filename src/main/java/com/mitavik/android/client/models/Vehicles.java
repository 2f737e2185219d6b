/*
 * Gson model of a resource reference: a url, a raw last-modified string, and a Boolean update
 * flag.
 */
package com.mitavik.android.client.models;

import com.google.gson.annotations.SerializedName;

public class Vehicles {

    @SerializedName("url")
    private String url;

    @SerializedName("lastModifiedUtc")
    private String lastModifiedUtc;

    /**
     * Stays null when the key is absent from the JSON.
     */
    @SerializedName("allowsUpdates")
    private Boolean allowsUpdates;
}
