/*
 * Library-neutral view of a decoded JWT: registered claims, header, signature and raw string, plus
 * named-claim lookup and an expiry check.
 */
package io.mitavik.repo.user.shared.utils

import com.auth0.android.jwt.Claim
import java.util.Date

interface JWTDecoder {
    val jwtString: String

    val audience: List<String?>

    fun getClaim(name: String): Claim

    val claims: Map<String, Claim?>

    val expiresAt: Date?

    val header: Map<String, String?>?

    val id: String?

    val issuedAt: Date?

    val issuer: String?

    val notBefore: Date?

    val signature: String?

    val subject: String?

    fun isExpired(expiresInMinutes: Long): Boolean
}
