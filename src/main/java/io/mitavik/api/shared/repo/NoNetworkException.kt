/*
 * Marker exception that mapException turns into the no-network error.
 */
package io.mitavik.api.shared.repo

class NoNetworkException : Exception()
