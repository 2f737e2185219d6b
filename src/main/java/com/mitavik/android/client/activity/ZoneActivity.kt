package com.mitavik.android.client.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mitavik.android.client.R

/**
 * The launcher activity: hosts the NavHostFragment of the app's navigation graph (splash first, then the
 * startup routing).
 */
class ZoneActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zone)
    }
}
