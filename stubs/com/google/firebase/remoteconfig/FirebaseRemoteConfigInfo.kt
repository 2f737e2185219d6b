// Stand-in for Firebase Remote Config's fetch info (not served by a reachable registry).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigInfo(val lastFetchStatus: Int, val fetchTimeMillis: Long) {
    companion object {
        const val LAST_FETCH_STATUS_SUCCESS = -1
        const val LAST_FETCH_STATUS_NO_FETCH_YET = 0
        const val LAST_FETCH_STATUS_FAILURE = 1
    }
}
