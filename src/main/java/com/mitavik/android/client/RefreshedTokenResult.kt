/*
 * Lists the four possible outcomes of a token refresh attempt.
 */
package com.mitavik.android.client

enum class RefreshedTokenResult { SUCCESSFUL, FAILED, FORCE_LOGOUT, DID_NOT_ATTEMPT }
