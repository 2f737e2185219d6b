/*
 * Handles the Branch session result: on success it posts a deep-link path, without the flavor
 * scheme, to the LiveData, and on error it only logs.
 */
package deeplink.push

import io.branch.referral.BranchError

import androidx.lifecycle.MutableLiveData

import io.branch.referral.Branch

import logging.Logger2

import org.json.JSONObject

class DeepLinkCallback(private val flavor: String, private val deepLinkLiveData: MutableLiveData<String>) : Branch.BranchReferralInitListener {
    override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
        if (error == null) {
            if (referringParams != null && referringParams.length() != 0) {
                val deepLinkPath: String
                val prefix = flavor + "://"
                if (referringParams.has("+non_branch_link")) {
                    deepLinkPath = referringParams.get("+non_branch_link").toString().replace(prefix, "")
                    deepLinkLiveData.value = deepLinkPath
                } else if (referringParams.has("\$deeplink_path")) {
                    deepLinkPath = referringParams.get("\$deeplink_path").toString().replace(prefix, "")
                    deepLinkLiveData.value = deepLinkPath
                }
            }
        } else {
            Logger2.logError("BRANCH SDK: " + error.message)
        }
    }
}
