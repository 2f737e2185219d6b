package com.mitavik.android.client.fragment

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule

/** Notification settings and contact us in ZoneActivity's nav graph (as the More menu opens them), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsFragmentTest {
    @get:Rule val stand = ManageBackendRule()

    private lateinit var activity: ZoneActivity
    private val nav get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    private fun idleUntil(condition: () -> Boolean) = check(standin.idleUntil(condition = condition)) { "condition not met within 30 s at ${nav.currentDestination}" }

    private fun start() {
        // Started on a signed-in screen (the vehicle list's deep link), as the More menu is not in the build.
        activity = Robolectric.buildActivity(ZoneActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("app://vehicle.example/list?vehicleMode=1"), stand.context, ZoneActivity::class.java)
        ).setup().get()
        idleUntil { nav.currentDestination?.id == R.id.vehicleFragment }
    }

    private fun switch(id: Int) = activity.findViewById<SwitchMaterial>(id)

    @Test
    fun reminderEmailSettingIsKeptByTheServer() {
        start()
        nav.navigate(R.id.notificationSettingsFragment)
        // Loaded: session-end alerts are on until the user turns them off.
        idleUntil { switch(R.id.sixth_switch)?.isChecked == true }
        assertFalse(switch(R.id.first_switch).isChecked)
        switch(R.id.first_switch).performClick()

        // A fresh screen loads the reminder email as the server stored it.
        nav.popBackStack()
        idleUntil { nav.currentDestination?.id == R.id.vehicleFragment }
        nav.navigate(R.id.notificationSettingsFragment)
        idleUntil { switch(R.id.first_switch)?.isChecked == true }
        assertFalse(switch(R.id.second_switch).isChecked)
    }

    @Test
    fun contactUsWritesAMailWithTheDeviceDetails() {
        start()
        nav.navigate(R.id.contactUsFragment)
        idleUntil { activity.findViewById<View>(R.id.email_button) != null }
        activity.findViewById<View>(R.id.email_button).performClick()
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("message/rfc822", mail.type)
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith(" Feedback"))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.trim().endsWith(Build.VERSION.RELEASE))
    }
}
