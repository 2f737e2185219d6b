/*
 * Extracts the host of each configured URL with Uri.parse. A URL without a host yields the string
 * "null", because host is nullable and toString is applied to it.
 */
package io.mitavik.api.providers

import android.net.Uri
import io.mitavik.api.config.NetworkConfig

fun NetworkConfig.getBmwHost(): String {
    return Uri.parse(bmwURL).host.toString()
}

fun NetworkConfig.getGuestPassHost(): String {
    return Uri.parse(guestPassURL).host.toString()
}

/**
 * Order is bmw, phxx, guest pass, primary; equal hosts are not merged.
 */
fun NetworkConfig.getAllHosts(): List<String> = listOf(
    getBmwHost(),
    getPhxxHost(),
    getGuestPassHost(),
    getPrimaryHost(),
)

fun NetworkConfig.getPhxxHost(): String {
    return Uri.parse(phxxURL).host.toString()
}

fun NetworkConfig.getPrimaryHost(): String {
    return Uri.parse(primaryURL).host.toString()
}
