package com.mitavik.android.client.api;

/**
 * Request body of the legacy profile update (account/profile). No caller fills it in yet.
 */
public class ValidateProfile {
}
