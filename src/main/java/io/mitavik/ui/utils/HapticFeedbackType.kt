/*
 * Pairs each haptic feedback kind with its integer type; both values require API level R.
 */
package io.mitavik.ui.utils

import android.os.Build
import androidx.annotation.RequiresApi

enum class HapticFeedbackType(val type: Int) {
    @RequiresApi(Build.VERSION_CODES.R)
    SUCCESS(16),

    @RequiresApi(Build.VERSION_CODES.R)
    REJECT(17)
}
