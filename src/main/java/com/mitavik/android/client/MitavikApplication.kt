package com.mitavik.android.client

import android.app.Application

/**
 * The app's Application: makes the calls that the code expects once at start.
 */
class MitavikApplication : Application() {

    override fun onCreate() {
        super.onCreate()
    }
}
