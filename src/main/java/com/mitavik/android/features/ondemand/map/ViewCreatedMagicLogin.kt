/*
 * Starts magic login with the given token; a null token throws NullPointerException here.
 */
package com.mitavik.android.features.ondemand.map

private suspend fun ParkFragment.attemptMagicLoginJob(loginToken: String?) {
    attemptMagicLogin(loginToken!!)
}
