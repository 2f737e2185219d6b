package com.mitavik.android.client.api;

/**
 * Answer of the legacy profile read/update (account/profile). No caller reads it yet.
 */
public class ValidateProfileResponse {
}
