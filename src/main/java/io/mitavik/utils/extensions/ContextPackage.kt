/*
 * Reads this app's name, version and install times from the package manager. The name and
 * version-name getters turn failures into null, while getVersion lets exceptions propagate.
 */
package io.mitavik.utils.extensions

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import version.Version

/**
 * A label resource of 0 means no resource is set, so the plain label is used instead.
 */
fun Context.getAppName(): String? = tryOrNull {
    if (applicationInfo.labelRes == 0) {
        applicationInfo.nonLocalizedLabel.toString()
    } else {
        getString(applicationInfo.labelRes)
    }
}

fun Context.getPackageInfo(): PackageInfo? =
    packageManager?.getPackageInfo(packageName, 0)


fun Context.getVersion(): Version =
    packageManager.getPackageInfo(packageName, 0).toVersion()

fun PackageInfo.toVersion(): Version =
    Version.parse(versionName)

fun Context.getVersionName(): String? = tryOrNull {
    getPackageInfo()?.versionName
}

/**
 * True when the install and last-update times match, meaning no update has been applied; an
 * unknown package also counts as a first install.
 */
fun Context.isFirstInstall(): Boolean {
    return try {
        packageManager.getPackageInfo(packageName, 0).firstInstallTime == packageManager.getPackageInfo(
            packageName,
            0
        ).lastUpdateTime
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        true
    }
}

// returns null if fails
private inline fun <T : Any> tryOrNull(getter: () -> T?) =
    try {
        getter()
    } catch (e: Exception) {
        null
    }
