/*
 * Lets the user pick a time for a scheduled call from a single-choice picker, then opens the phone
 * number input with the parsed time. onCreate builds a ScheduleTimePresenter with this fragment as
 * its CallView, and onResume asks it to load the menu; the CallView callbacks below, which the
 * presenter can call, switch the screen between loading, error and list states. The picker writes
 * the chosen position into presenter.selectedIndex, and Next reads presenter.items at that index.
 * View fields are nulled in onDestroyView, so every callback reaches views through safe calls.
 */
package co.lorbemex.android.app.call.scheduled.timepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.UjetApiClient
import co.lorbemex.android.CallType
import co.lorbemex.android.FragmentUtils
import co.lorbemex.android.IdLookupTask
import co.lorbemex.android.R
import co.lorbemex.android.CallView
import co.lorbemex.android.ScheduleTimePresenter
import co.lorbemex.android.SessionManager
import co.lorbemex.android.UjetBaseFragment
import co.lorbemex.android.SessionStore
import co.lorbemex.android.UseCaseExecutor
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.call.phonenumber.PhoneNumberInputFragment
import co.lorbemex.android.app.csat.UjetCsatActivity
import co.lorbemex.android.app.survey.UjetSurveyActivity
import co.lorbemex.android.commons.util.TimeUtil
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.picker.Picker
import co.lorbemex.android.ui.picker.PickerSettings
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.widgets.UjetProgressBar
import java.util.Date

class ScheduleTimePickerFragment @Keep constructor() : UjetBaseFragment(), CallView {

    private var picker: Picker? = null
    private var nextButton: FancyButton? = null
    private var stateText: TextView? = null
    private var progressBar: UjetProgressBar? = null
    /**
     * Stays null when onCreate finds no context, and every presenter use below then does nothing.
     */
    var presenter: ScheduleTimePresenter? = null
    /**
     * Read from the arguments in onCreate and passed on unchanged as "phone_deflection_type" when
     * the phone number screen opens.
     */
    private var deflectionType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        deflectionType = bundle?.getString("schedule_call_deflection_type")
        // Without a context the presenter is never created, so the screen stays in its initial
        // state.
        val context = context ?: return
        val ujetContext: SessionStore = ujetContext
        val apiManager: UjetApiClient = apiManager
        val localRepository: LocalRepository = LocalRepository.getInstance(context, SessionManager.configuration)
        val useCaseHandler: UseCaseExecutor = SessionManager.useCaseHandler
        val idLookupTask = IdLookupTask(SessionManager.createSettingsManager(context))
        val startChatAction = SessionManager.createSyncTask(context)
        presenter = ScheduleTimePresenter(
            context,
            ujetContext,
            apiManager,
            localRepository,
            this,
            useCaseHandler,
            idLookupTask,
            startChatAction
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items added by the activity or other fragments, leaving only the
        // exit item.
        menu.clear()
        inflater.inflate(R.menu.ujet_menu_exit, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ujet_fragment_single_choice, container, false)

        val ujetStyle = ujetStyle
        UjetViewStyler.styleFragmentBackground(ujetStyle, view)

        val picker = view.findViewById<Picker>(R.id.picker)
        this.picker = picker
        // Both a tap and a scroll that recenters the wheel update the selection, so Next uses
        // whichever happened last.
        picker?.setOnClickItemPickerListener(object : Picker.PickerItemClickListener {
            override fun onItemClickPicker(id: Int, position: Int, valueResult: String) {
                presenter?.selectedIndex = position
            }

            override fun onCenterItemChanged(position: Int) {
                presenter?.selectedIndex = position
            }

            override fun getLanguageCode(valueResult: String?) = null
        })

        val titleView: TextView = view.findViewById(R.id.title_view)
        UjetViewStyler.overrideTypeface(ujetStyle, titleView)
        UjetViewStyler.stylePrimaryText(ujetStyle, titleView)
        titleView.text = getString(R.string.ujet_schedule_time_title)

        val descriptionView: TextView = view.findViewById(R.id.description)
        UjetViewStyler.overrideTypeface(ujetStyle, descriptionView)
        UjetViewStyler.styleSecondaryText(ujetStyle, descriptionView)
        descriptionView.setText(R.string.ujet_schedule_time_description)

        nextButton = view.findViewById(R.id.next_button)
        nextButton?.apply {
            // Next starts disabled; showProgress enables it, and the button is also handed to the
            // picker in showItems.
            isEnabled = false
            setText(getString(R.string.ujet_common_next))
            UjetViewStyler.stylePrimaryButton(ujetStyle, this)
            setOnClickListener(::onNextClicked)
        }

        stateText = view.findViewById<TextView>(R.id.state)?.also {
            UjetViewStyler.styleSecondaryText(ujetStyle, it)
        }
        val progressBar = view.findViewById<UjetProgressBar>(R.id.progressBar)
        // Tints the spinner light gray with SRC_IN, which keeps its shape and replaces its colour.
        val color = ContextCompat.getColor(progressBar.context, R.color.ujet_gray_lighter)
        progressBar.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN))
        this.progressBar = progressBar

        // Without this call onCreateOptionsMenu is not invoked and the exit item never appears.
        setHasOptionsMenu(true)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The picker releases its resources before the reference is dropped, because the view it
        // belongs to is being destroyed.
        picker?.clearResources()
        picker = null
        nextButton = null
        stateText = null
        progressBar = null
    }

    /**
     * Exit finishes the screen through presenter.view, while Up goes back through showRetry; both
     * then check for a pending rating and return true. If a rating is possible and its survey is
     * enabled, the rating state is cleared and showError starts the survey; otherwise, if
     * canShowRating holds, hideProgress starts the CSAT screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.ujet_menu_item_exit) {
            val presenter = this.presenter
            if (presenter != null) {
                if (presenter.view.isActive()) {
                    presenter.view.finish()
                }
                // Starts the survey or the CSAT rating if one is pending
                val rateRepository = presenter.localRepository.rateRepository
                if (rateRepository.isRatePossible()) {
                    if (rateRepository.getRating()?.surveyEnabled == true) {
                        // Clearing the flag and data before launching consumes the pending rating,
                        // so a later exit finds none.
                        rateRepository.setRatePossible(false)
                        rateRepository.clearRatingData()
                        presenter.view.showError()
                    } else if (rateRepository.canShowRating()) {
                        presenter.view.hideProgress()
                    }
                }
            }
            return true
        } else if (item.itemId == android.R.id.home) {
            val presenter = this.presenter
            if (presenter != null) {
                if (presenter.view.isActive()) {
                    presenter.view.showRetry()
                }
                // Starts the survey or the CSAT rating if one is pending
                val rateRepository = presenter.localRepository.rateRepository
                if (rateRepository.isRatePossible()) {
                    if (rateRepository.getRating()?.surveyEnabled == true) {
                        rateRepository.setRatePossible(false)
                        rateRepository.clearRatingData()
                        presenter.view.showError()
                    } else if (rateRepository.canShowRating()) {
                        presenter.view.hideProgress()
                    }
                }
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is requested again when the user comes back to this
        // screen.
        presenter?.loadSelectedMenu()
    }

    /**
     * Shows the common error text and hides both the spinner and the picker.
     */
    override fun showEmptyState() {
        stateText?.visibility = View.VISIBLE
        stateText?.setText(R.string.ujet_common_error)
        progressBar?.visibility = View.INVISIBLE
        picker?.visibility = View.INVISIBLE
    }

    /**
     * Shows the loading text with the spinner and keeps the picker hidden until items arrive.
     */
    override fun showCallEnded() {
        stateText?.visibility = View.VISIBLE
        stateText?.setText(R.string.ujet_common_loading)
        progressBar?.visibility = View.VISIBLE
        picker?.visibility = View.INVISIBLE
    }

    /**
     * Shows [items] in the picker as a single choice list.
     *
     * @param items [String] array of items to show
     * @param defaultIndex [Int] index of the initially selected item
     */
    override fun showItems(items: Array<String>, defaultIndex: Int) {
        // The default index marks the item first centered in the picker.
        val settings = PickerSettings.Builder()
            .withBackgroundColor(ujetStyle.pickerBackgroundColor)
            .withItems(items, defaultIndex)
            .build()

        picker?.apply {
            setSettings(settings, nextButton)
            UjetViewStyler.stylePickerView(ujetStyle, this)
            visibility = View.VISIBLE
        }

        // Once items are shown the state text and spinner are hidden, leaving only the picker.
        stateText?.visibility = View.INVISIBLE
        progressBar?.visibility = View.INVISIBLE
    }

    override fun showProgress() {
        nextButton?.isEnabled = true
    }

    /**
     * Goes back to the previous screen, or finishes the activity if there is none.
     */
    override fun showRetry() {
        // Pops only when more than one entry is on the back stack; with one or none the whole
        // activity is finished.
        if (parentFragmentManager.backStackEntryCount > 1) {
            parentFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun showError() {
        // Returns early when detached, since closing the task and launching need an attached
        // activity.
        val activity = activity ?: return

        if (!isAdded) return

        // The task is closed first and the survey activity is started after it.
        ActivityUtils.closeTask(activity)

        UjetSurveyActivity.UjetSurveyLauncher.start(activity)
    }

    override fun hideProgress() {
        val activity = activity ?: return

        if (!isAdded) return

        // Same order as showError, but starts the CSAT activity instead of the survey.
        ActivityUtils.closeTask(activity)

        UjetCsatActivity.Launcher.start(activity)
    }

    override fun showRating() {
        val activity = activity ?: return
        Toast.makeText(activity, R.string.ujet_menu_updated_alert, Toast.LENGTH_LONG).show()
    }

    /**
     * Opens the phone number input for a call scheduled at [date].
     *
     * @param date [Date] of scheduled call
     */
    override fun showScheduledDate(date: Date?) {
        // The call type travels by its enum name; a null date is stored as null under
        // "scheduled_date".
        val schedule = CallType.Scheduled.name
        val deflection = deflectionType
        val bundle = Bundle()
        bundle.putString("call_create_type", schedule)
        bundle.putString("phone_deflection_type", deflection)
        bundle.putSerializable("scheduled_date", date)
        val fragment = PhoneNumberInputFragment()
        fragment.arguments = bundle
        FragmentUtils.replaceFragment(
            this@ScheduleTimePickerFragment,
            fragment,
            "PhoneNumberInputFragment"
        )
    }

    /**
     * Finishes the activity.
     */
    override fun finish() {
        activity?.finish()
    }

    /**
     * The presenter.view.isActive() checks in this class use this to skip UI work once the
     * fragment is detached.
     */
    override fun isActive() = isAdded
    override fun showOffline() {
        val activity = activity ?: return
        // The intent is read before finish so the same activity can be started again with it.
        val intent = activity.intent
        activity.finish()

        // A UjetActivity is restarted with its own intent; any other host goes through
        // UjetInternal.startUjetActivity instead.
        if (activity is UjetActivity) {
            startActivity(intent)
        } else {
            UjetInternal.startUjetActivity()
        }
    }

    /**
     * Looks up the string at selectedIndex and parses it with TimeUtil; for example, with three
     * items and selectedIndex 2 the third string is parsed. A null items list passes null to
     * parseTime. The date reaches the phone screen only while the view is active.
     */
    private fun onNextClicked(v: View) {
        val presenter = this.presenter ?: return
        val items = presenter.items
        val selectedItem = items?.get(presenter.selectedIndex)
        val date = TimeUtil.parseTime(selectedItem)
        if (presenter.view.isActive()) {
            presenter.view.showScheduledDate(date)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
