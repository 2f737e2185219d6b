/*
 * Default instance of NetworkModule, with none of its methods overridden.
 */
package io.mitavik.api.providers

object DefaultNetworkModule : NetworkModule()
