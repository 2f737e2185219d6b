/*
 * Marker exception that both error mappers turn into the unauthorized error.
 */
package io.mitavik.api.shared.repo

class UserNotAuthenticatedException : Exception()
