/*
 * Reports a token current only when its expiry exists and lies after now.
 */
@file:JvmName("JWTDecoderKt")

package io.mitavik.repo.user.shared.utils

import java.time.Instant
import java.util.Date

fun JWTDecoder.isCurrent(): Boolean {
    val now = Date.from(Instant.now())
    return expiresAt?.after(now) ?: false
}
