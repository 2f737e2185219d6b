/*
 * Defines default line heights of 18 sp for captions and 20 sp for body2.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

val defaultAppTextSizes = AppTextSizes(
    captionHeight = 18.sp,
    body2Height = 20.sp
)

/**
 * Returns the fixed default instance and never consults a composition local.
 */
@Composable
fun appTextSizes(): AppTextSizes {
    return defaultAppTextSizes
}
