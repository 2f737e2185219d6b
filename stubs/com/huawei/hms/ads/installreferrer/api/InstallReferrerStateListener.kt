// Stand-in for Huawei's install referrer listener (com.huawei.hms:ads-installreferrer, not served by Maven Central).
// The Branch SDK's StoreReferrerHuaweiAppGallery implements it; Branch uses Huawei's referrer only when Huawei's
// InstallReferrerClient is present (it is not), but the JVM that runs Robolectric, unlike Android, fails to load
// that Branch class while this type is missing, and Branch reads it at every session start.
package com.huawei.hms.ads.installreferrer.api

interface InstallReferrerStateListener {
    fun onInstallReferrerSetupFinished(responseCode: Int)
    fun onInstallReferrerServiceDisconnected()
}
