/*
 * Maps an Android package name to a display name by exact, case-sensitive match against a fixed
 * table. Any package name not in the table comes back unchanged, so callers always get a string to
 * show.
 */
package io.mitavik.utils.utils

class AppNameResolver {

  companion object {

    fun appName(packageName: String) = when (packageName) {
      "io.mitavik.parkdsm" -> "Example App 1"
      "net.cytenix.gomobilepgh" -> "Example App 2"
      "net.cytenix.fwpark" -> "Example App 3"
      "net.cytenix.charlotte" -> "Example App 4"
      "net.cytenix.milwaukeev2" -> "Example App 5"
      "net.cytenix.meterUP" -> "Example App 6"
      "com.mitavik.park915" -> "Example App 7"
      "com.mitavik.parkcolumbus" -> "Example App 8"
      "net.cytenix.parkhouston" -> "Example App 9"
      "net.cytenix.parklancaster" -> "Example App 10"
      "net.cytenix.parklouie" -> "Example App 11"
      "net.cytenix.parking717" -> "Example App 12"
      "net.cytenix.parkmobilev2" -> "Example App 13"
      "com.passportparking.mobile.parkboston" -> "Example App 14"
      else -> packageName
    }
  }
}
