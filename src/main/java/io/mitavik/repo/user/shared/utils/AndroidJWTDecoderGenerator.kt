/*
 * Factory producing AndroidJWTDecoder instances, so callers depend only on JWTDecoderGenerator.
 */
package io.mitavik.repo.user.shared.utils

object AndroidJWTDecoderGenerator : JWTDecoderGenerator {

    override fun generateJWTDecoder(jwtString: String): JWTDecoder = AndroidJWTDecoder(
        jwtString
    )
}
