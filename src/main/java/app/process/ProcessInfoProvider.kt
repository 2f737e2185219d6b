package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import kotlin.jvm.JvmOverloads
import report.ProcessProto.Session.Event.Application.ProcessInfo

/**
 * Provider for ProcessInfo objects.
 */
object ProcessInfoProvider {

    /**
     * Builds a ProcessInfo object with the given process details.
     *
     * @param processName The name of the process.
     * @param pid The process ID.
     * @param importance The importance level of the process.
     * @param isDefaultProcess Whether this is the default app process.
     * @return A ProcessInfo object.
     */
    @JvmOverloads
    fun buildProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false
    ): ProcessInfo {
        return ProcessInfo.builder()
            .setProcessName(processName)
            .setPid(pid)
            .setImportance(importance)
            .setIsDefaultProcess(isDefaultProcess)
            .build()
    }

    /**
     * Gets information about all running processes for the current app.
     *
     * @param context The application context.
     * @return List of ProcessInfo for the current app's processes.
     */
    fun getAppProcesses(context: Context): List<ProcessInfo> {
        val appUid = context.applicationInfo.uid
        val defaultProcessName = context.applicationInfo.processName
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A missing ActivityManager or a null process list yields an empty result rather than an
        // exception.
        val runningProcesses = activityManager?.runningAppProcesses ?: emptyList()

        return runningProcesses
            .filterNotNull()
            .filter { it.uid == appUid }
            .map { processInfo ->
                buildProcessInfo(
                    processName = processInfo.processName,
                    pid = processInfo.pid,
                    importance = processInfo.importance,
                    isDefaultProcess = processInfo.processName == defaultProcessName
                )
            }
    }

    /**
     * Gets the current process information.
     *
     * @param context The application context.
     * @return ProcessInfo for the current process.
     */
    fun getCurrentProcess(context: Context): ProcessInfo {
        val currentPid = android.os.Process.myPid()
        // Falls back when the running-process list does not include this pid, for example when it
        // is empty.
        val currentProcess = getAppProcesses(context).firstOrNull { it.pid == currentPid }

        return if (currentProcess != null) {
            currentProcess
        } else {
            // Fallback info always has importance 0 and isDefaultProcess false, even if this is
            // the default process.
            buildProcessInfo(
                processName = getCurrentProcessName(),
                pid = currentPid,
                importance = 0
            )
        }
    }

    @Suppress("DEPRECATION")
    private fun getCurrentProcessName(): String =
        when {
            // API 33 and later read the name directly; API 28 to 32 use
            // Application.getProcessName, and older releases report an empty name.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> android.os.Process.myProcessName()
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName() ?: ""
            else -> ""
        }
}
