/*
 * Creates a JWTDecoder from a raw token string.
 */
package io.mitavik.repo.user.shared.utils

interface JWTDecoderGenerator {
    fun generateJWTDecoder(jwtString: String): JWTDecoder
}
