package io.mitavik.utils.extensions

import android.content.Context
import android.content.SharedPreferences

/** The app's own preferences file ("mitavik_app"): onboarding and other app state. */
val Context.AppSharedPrefs: SharedPreferences
    get() = getAppPreferences()

/** The user's preferences file ("mitavik"), shared with the legacy code. */
val Context.UserSharedPrefs: SharedPreferences
    get() = getLegacyPreferences()
