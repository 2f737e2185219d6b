/*
 * Marker exception with no message or cause of its own.
 */
package io.mitavik.api.shared.repo

class TokenNotExpireException : Exception()
