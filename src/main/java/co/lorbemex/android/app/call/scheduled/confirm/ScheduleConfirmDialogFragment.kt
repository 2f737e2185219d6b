/*
 * Shows a non-cancelable confirmation dialog with the time of a scheduled call and acts as the
 * CallTimeView for CallTimePresenter. The presenter is created in onCreate from the local
 * repository. On each resume it is asked for the call time, which it delivers through
 * showScheduledTime. The Next button and closeDialog finish the host activity and then ask the
 * presenter whether to show a rating. For that step the view offers navigation to the survey and
 * CSAT screens.
 */
package co.lorbemex.android.app.call.scheduled.confirm

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.text.HtmlCompat
import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.CallTimePresenter
import co.lorbemex.android.CallTimeView
import co.lorbemex.android.SessionManager
import co.lorbemex.android.LocaleUtil
import co.lorbemex.android.R
import co.lorbemex.android.app.csat.UjetCsatActivity
import co.lorbemex.android.app.survey.UjetSurveyActivity
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.ui.button.FancyButton
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ScheduleConfirmDialogFragment @Keep constructor() : BaseDialogFragment(), CallTimeView {
    private var presenter: CallTimePresenter? = null
    private var description: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity ?: return

        val localRepository = LocalRepository.getInstance(activity, SessionManager.configuration)
        // If there is no activity yet, presenter stays null, and onResume and the button do
        // nothing.
        presenter = CallTimePresenter(localRepository, this)
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = createPresenter()
            .setLayout(R.layout.ujet_dialog_schedule_confirm)
            .setTitle(R.string.ujet_scheduled_call_confirm_title)
            .setMessage(R.string.ujet_scheduled_call_confirm_content)
            .setThemeId(-2)
            .setCancelable(false)
            .setType(Gravity.CENTER)

        val dialog = builder.create()

        // Styled bold in the theme's text color; it stays null if the layout lacks this view and
        // is cleared in onDestroyView.
        description = dialog.findViewById<TextView>(R.id.description)?.apply {
            setTextColor(ujetStyle.colorText)
            setTypeface(ujetStyle.typeFace, Typeface.BOLD)
        }

        dialog.findViewById<ImageView>(R.id.icon).apply {
            setImageResource(R.drawable.ujet_ic_check)
            setColorFilter(ujetStyle.colorPrimary)
        }

        dialog.findViewById<FancyButton>(R.id.next_button).apply {
            applyPrimaryStyle(this)
            setOnClickListener { view -> onNextClick(view) }
        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        description = null
    }

    override fun onResume() {
        super.onResume()
        presenter?.showCallTime()
    }

    override fun showScheduledTime(scheduledTime: Date) {
        val activity = activity ?: return
        val locale = LocaleUtil.getCurrentLocale(activity)
        val timeZone = Calendar.getInstance().timeZone

        // Formats in the current app locale and the default time zone; for example, 14:05 local
        // time becomes "2:05 PM" in an English locale.
        val dateFormat = SimpleDateFormat("h:mm a", locale)
        dateFormat.timeZone = timeZone
        val formattedScheduledTime = dateFormat.format(scheduledTime)

        // The string is rendered as HTML, so markup in the format, such as bold around the time,
        // is shown styled.
        description?.text = HtmlCompat.fromHtml(
            getString(R.string.ujet_scheduled_call_confirm_content, formattedScheduledTime),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        // Screen readers get plain text: the format string with a trailing " <b>%s</b>" removed,
        // then the time, as in "<text> 2:05 PM". If the format does not end with that exact
        // suffix, it is used unchanged.
        val descriptionTextFormat = getString(R.string.ujet_scheduled_call_confirm_content).removeSuffix(" <b>%s</b>")

        description?.contentDescription = "$descriptionTextFormat $formattedScheduledTime"
    }

    override fun closeDialog() {
        finishActivity()
        presenter?.apply {
            view.finishActivity()
            showRatingIfNeeded()
        }
    }

    override fun finishActivity() {
        // Finishes only while the fragment is attached; finish() uses the same check.
        if (isAdded) {
            activity?.finish()
        }
    }

    override fun finish() {
        if (isAdded) {
            activity?.finish()
        }
    }

    override fun navigateToSurvey() {
        val activity = activity ?: return
        // Returns without navigating when detached; otherwise it closes the current task before
        // launching the survey screen.
        if (!isAdded) {
            return
        }
        ActivityUtils.closeTask(activity)
        UjetSurveyActivity.UjetSurveyLauncher.start(activity)
    }

    override fun navigateToCsat() {
        val activity = activity ?: return
        // Same guards as navigateToSurvey, but it launches the CSAT screen instead.
        if (!isAdded) {
            return
        }
        ActivityUtils.closeTask(activity)
        UjetCsatActivity.Launcher.start(activity)
    }

    override fun isActive(): Boolean {
        return isAdded
    }

    private fun onNextClick(view: View) {
        presenter?.let {
            // Only while the fragment is still added: finishes the host first, then asks the
            // presenter whether a rating should follow.
            if (it.view.isActive()) {
                it.view.finish()
                it.showRatingIfNeeded()
            }
        }
    }
}
