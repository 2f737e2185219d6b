/*
 * Reads facts about the running app and device from Android system services: a version label, the
 * app's display label, whether one of its processes is in the foreground, and whether the keyguard
 * is locked. Each function is stateless and takes a Context. The version and name lookups fall
 * back to fixed strings when the package lookup fails.
 */
package co.lorbemex.android

import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import kotlin.jvm.JvmStatic

internal object AppInfo {

    @JvmStatic
    fun getAppVersion(context: Context): String = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            "${getVersionName(context)} (${context.applicationContext.packageManager.getPackageInfo(context.applicationContext.packageName, 0).longVersionCode})"
        else "${getVersionName(context)} (${context.applicationContext.packageManager.getPackageInfo(context.applicationContext.packageName, 0).versionCode})"
    } catch (exp: Exception) {
        "Unknown Version"
    }

    @JvmStatic
    fun getAppName(context: Context): String {
        val pm = context.packageManager
        var applicationInfo: ApplicationInfo? = null
        try {
            applicationInfo = pm.getApplicationInfo(context.applicationInfo.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // It was set null
        }

        // Falls back to "Unknown" when the package lookup threw.
        return (if (applicationInfo != null) pm.getApplicationLabel(applicationInfo) else "Unknown") as String
    }

    private fun getVersionName(context: Context): String = try {
        context.applicationContext.packageManager.getPackageInfo(context.applicationContext.packageName, 0).versionName
            ?: "Unknown Version"
    } catch (exp: Exception) {
        "Unknown Version"
    }

    @JvmStatic
    fun isAppInForeground(context: Context): Boolean {
        val runningAppProcessInfos =
            (context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
                ?: return false

        for (runningAppProcessInfo in runningAppProcessInfos) {
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (activeProcess in runningAppProcessInfo.pkgList) {
                    if (activeProcess == context.packageName) {
                        return true
                    }
                }
            }
        }
        return false
    }

    @JvmStatic
    fun isDeviceLocked(context: Context): Boolean {
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguardManager.isKeyguardLocked
    }
}
