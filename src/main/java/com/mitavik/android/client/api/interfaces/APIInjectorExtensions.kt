package com.mitavik.android.client.api.interfaces

import app.reservation2.ReservationRepo

import android.content.Context

import com.google.gson.Gson

import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.providers.NetworkModule
import io.mitavik.api.shared.repo.AndroidConnectivityStatus

import kotlinx.coroutines.Dispatchers

/**
 * Every call goes through Retrofit's create, which returns a new proxy for MitaVikInterface.
 */
fun NetworkModule.getPhxxApi(context: Context): MitaVikInterface =
    createSessionClient(context).create(MitaVikInterface::class.java)

fun NetworkModule.getZoneService(context: Context): ReservationRepo {
    // The API client comes from DefaultNetworkModule.instance, not from the receiver. The receiver
    // only supplies the connectivity status below.
    val phxxApi = DefaultNetworkModule.getPhxxApi(context)
    val resources = context.resources
    val status: AndroidConnectivityStatus = createConnectivityStatus(context)
    // Gson and Dispatchers.IO are supplied here, so every ReservationRepo gets a fresh Gson and runs on
    // the IO dispatcher.
    return ReservationRepo(
        phxxApi,
        resources,
        status,
        Gson(),
        Dispatchers.IO
    )
}
