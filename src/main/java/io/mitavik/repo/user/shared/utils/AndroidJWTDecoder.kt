/*
 * Adapts the Auth0 Android JWT class to the JWTDecoder interface, delegating every property and
 * method to the one parsed token held in jwt.
 */
package io.mitavik.repo.user.shared.utils

import com.auth0.android.jwt.Claim
import com.auth0.android.jwt.JWT
import java.util.Date

class AndroidJWTDecoder(override val jwtString: String) : JWTDecoder {

    /**
     * The library parses the token here, so a malformed string fails at construction.
     */
    val jwt = JWT(
        jwtString
    )

    /**
     * A token without an audience claim yields an empty list instead of null.
     */
    override val audience: List<String> get() = jwt.audience ?: emptyList()

    override fun getClaim(name: String): Claim = jwt.getClaim(
        name
    )

    override val claims: Map<String, Claim> get() = jwt.claims

    override val expiresAt: Date? get() = jwt.expiresAt

    override val header: Map<String, String> get() = jwt.header

    override val id: String? get() = jwt.id

    override val issuedAt: Date? get() = jwt.issuedAt

    override val issuer: String? get() = jwt.issuer

    override val notBefore: Date? get() = jwt.notBefore

    override val signature: String get() = jwt.signature

    override val subject: String? get() = jwt.subject

    override fun isExpired(expiresInMinutes: Long): Boolean = jwt.isExpired(
        expiresInMinutes
    )
}
