package co.lorbemex.android.call

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import co.lorbemex.android.R
import co.lorbemex.android.Ujet
import co.lorbemex.android.UjetStartOptions
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.call.scheduled.call.ScheduledCallDialogFragment
import co.lorbemex.android.app.call.scheduled.call.UjetScheduledCallActivity
import co.lorbemex.android.app.call.scheduled.timepicker.ScheduleTimePickerFragment
import co.lorbemex.android.pick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.SupportRule
import standin.idleUntil

/** The time picker offers the stand-in's free slots; the call is scheduled in the picked one, confirmed, and the next start shows it. */
@RunWith(RobolectricTestRunner::class)
class ScheduledCallTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun scheduledCallTakesThePickedSlotAndShowsOnTheNextStart() {
        val sdk = openCallbackChannel(rule, R.id.ujet_channel_scheduled_call)
        // Looked up on each poll, since the picker fragment may not be added yet when the wait
        // starts.
        fun picker() = sdk.supportFragmentManager.fragments.firstOrNull { it is ScheduleTimePickerFragment } as ScheduleTimePickerFragment?
        check(idleUntil { picker()?.presenter?.timeSlots != null }) { "${sdk.supportFragmentManager.fragments} ${rule.support.requests}" }
        val presenter = picker()!!.presenter!!
        // timeSlots and items are read as parallel lists: the label at index 1 is picked here, and
        // the created call must be scheduled at items[1].
        pick(rule, sdk, presenter.timeSlots!![1]!!)
        awaitPhoneInput(sdk)
        sdk.findViewById<EditText>(R.id.phone_number).setText("2015550123")
        sdk.findViewById<View>(R.id.next_button).performClick()

        fun confirm() = sdk.supportFragmentManager.findFragmentByTag("ScheduleConfirmDialogFragment") as DialogFragment?
        check(idleUntil { confirm() != null }) { "requests ${rule.support.requests}" }
        val call = rule.support.calls.values.single()
        check(call.status == "scheduled" && call.scheduledAt == presenter.items!![1]) { "${call.scheduledAt} of ${presenter.items!!.toList()}" }
        // The Next button lives in the dialog's own window, so it is searched on the dialog, not
        // on the activity.
        confirm()!!.dialog!!.findViewById<View>(R.id.next_button).performClick()
        check(idleUntil { sdk.isFinishing })

        Ujet.start(UjetStartOptions.Builder().build())
        val app = rule.context as Application
        Robolectric.buildActivity(UjetActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        var scheduled: Intent? = null
        // Each poll takes one started intent; a found one is kept, and intents for other
        // activities are skipped until the scheduled call screen's intent appears.
        check(idleUntil { scheduled = scheduled ?: shadowOf(app).nextStartedActivity?.takeIf {
            it.component?.className == UjetScheduledCallActivity::class.java.name }; scheduled != null }) { "requests ${rule.support.requests}" }
        val screen = Robolectric.buildActivity(UjetScheduledCallActivity::class.java, scheduled).setup().get()
        check(idleUntil { screen.supportFragmentManager.fragments.any { it is ScheduledCallDialogFragment } })
    }
}

/** The creation's finish after the call is created shows the confirmation alone, no call-creation-failed dialog. */
@RunWith(RobolectricTestRunner::class)
class ScheduledCallConfirmTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun aCreatedCallShowsNoFailure() {
        val sdk = openCallbackChannel(rule, R.id.ujet_channel_scheduled_call)
        // Next becomes enabled once the slots have loaded; clicking it without picking takes the
        // first slot.
        check(idleUntil { sdk.findViewById<View>(R.id.next_button)?.isEnabled == true }) { "slots ${rule.support.requests}" }
        sdk.findViewById<View>(R.id.next_button).performClick() // the first slot
        awaitPhoneInput(sdk)
        sdk.findViewById<EditText>(R.id.phone_number).setText("2015550123")
        sdk.findViewById<View>(R.id.next_button).performClick()
        check(idleUntil { sdk.supportFragmentManager.findFragmentByTag("ScheduleConfirmDialogFragment") != null }) { "requests ${rule.support.requests}" }
        // Running every task pending on the main looper after the confirmation shows lets a
        // failure dialog posted late be added before the check below.
        shadowOf(Looper.getMainLooper()).idle()
        check(sdk.supportFragmentManager.findFragmentByTag("AlertDialogFragment") == null) { "a failure shown" }
    }
}
