/*
 * Fetches account identification and preferred-membership benefits, and requests the membership
 * upgrade, through a MitaVikInterface built on the session client. Each call is enqueued
 * asynchronously with Retrofit. Every method turns the outcome into a listener call: a successful
 * status hands over the body, a non-successful status hands over text from getErrorMessage, and a
 * transport failure hands over the throwable's message. Callers get results later through the
 * listener, never as a return value.
 */
package com.mitavik.android.client.api.repo

import android.content.Context

import app.parking.notifications.NetworkUtils.getErrorMessage

import com.mitavik.android.client.api.interfaces.MitaVikInterface
import com.mitavik.android.client.models.AccountIdentification
import com.mitavik.android.client.models.PreferredMembershipBenefits

import io.mitavik.api.providers.DefaultNetworkModule

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PreferredMemberRepo(context: Context) {
    /**
     * Created once per repo, so every request from this instance uses the same session client
     * configuration.
     */
    private var mitaVikInterface: MitaVikInterface =
        DefaultNetworkModule.createSessionClient(context).create(MitaVikInterface::class.java)

    fun getAccountIdentification(callback: AccountIdentificationListener) {
        mitaVikInterface.getAccountIdentification().enqueue(object : Callback<AccountIdentification?> {
            override fun onResponse(
                call: Call<AccountIdentification?>,
                response: Response<AccountIdentification?>
            ) {
                if (response.isSuccessful) {
                    // A successful status can still carry no body, so the listener receives a
                    // nullable value.
                    callback.onSuccess(response.body())
                } else {
                    callback.onError(getErrorMessage(response))
                }
            }

            override fun onFailure(call: Call<AccountIdentification?>, t: Throwable) {
                // A throwable without a message produces no callback at all, so the listener is
                // never told of that failure.
                t.message?.let { callback.onError(it) }
            }
        })
    }

    fun getPreferredMembershipBenefits(callback: PreferredMembershipBenefitsListener) {
        mitaVikInterface.getPreferredMembershipBenefits()
            .enqueue(object : Callback<PreferredMembershipBenefits?> {
                override fun onResponse(
                    call: Call<PreferredMembershipBenefits?>,
                    response: Response<PreferredMembershipBenefits?>
                ) {
                    if (response.isSuccessful) {
                        callback.onSuccess(response.body())
                    } else {
                        callback.onError(getErrorMessage(response))
                    }
                }

                override fun onFailure(call: Call<PreferredMembershipBenefits?>, t: Throwable) {
                    t.message?.let { callback.onError(it) }
                }
            })
    }

    fun updatetoPreferredMembership(callback: PreferredMembershipGenericListener) {
        mitaVikInterface.upgradeToPreferredMembership()
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    if (response.isSuccessful) {
                        // Both branches build their string with getErrorMessage; the listener
                        // tells the outcomes apart only by which method is called.
                        callback.onSuccess(getErrorMessage(response))
                    } else {
                        callback.onError(getErrorMessage(response))
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    t.message?.let { callback.onError(it) }
                }
            })
    }

    interface AccountIdentificationListener {
        fun onSuccess(accountIdentification: AccountIdentification?)
        fun onError(error: String)
    }

    interface PreferredMembershipBenefitsListener {
        fun onSuccess(preferredMembershipBenefits: PreferredMembershipBenefits?)
        fun onError(error: String)
    }

    /**
     * Used where the response body is not parsed, so both outcomes are reported as plain strings.
     */
    interface PreferredMembershipGenericListener {
        fun onSuccess(message: String)
        fun onError(error: String)
    }
}
