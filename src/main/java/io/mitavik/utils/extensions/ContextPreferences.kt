/*
 * Opens two separate preference files, a current one and a legacy one, each readable only by this
 * app.
 */
package io.mitavik.utils.extensions

import android.content.Context
import android.content.SharedPreferences

fun Context.getAppPreferences(): SharedPreferences =
    this.getSharedPreferences("mitavik_app", Context.MODE_PRIVATE)

fun Context.getLegacyPreferences(): SharedPreferences =
    this.getSharedPreferences("mitavik", Context.MODE_PRIVATE)
