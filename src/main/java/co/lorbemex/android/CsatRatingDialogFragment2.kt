/*
 * Shows a dialog that lets the user resend a rating for the current communication or skip it.
 * onCreate builds a RatePresenter from the local repository, the API client and this fragment, and
 * onResume asks it to check the rating state. onCreateDialog inflates and styles the title,
 * description, skip and resend views. A resend click PUTs the rating and hands the reply to
 * RateSendCallback, while skip clears the stored rating data and closes. The host must implement
 * ScreenListener, which onAttach enforces, and onDestroyView drops the view and listener
 * references.
 */
package co.lorbemex.android

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetViewStyler

class CsatRatingDialogFragment2 : BaseDialogFragment(), CloseableViewContract {

    /**
     * Created in onCreate; until then both click handlers return at once.
     */
    private var presenter: RatePresenter? = null

    private var resendButton: FancyButton? = null
    /**
     * Taken from the host context in onAttach and cleared in onDestroyView, after which close()
     * does nothing.
     */
    private var listener: ScreenListener? = null
    private var titleView: TextView? = null
    private var descriptionView: TextView? = null

    override fun closeDialog() {
    }

    override fun close() {
        listener?.onShow()
    }

    /**
     * With false, TalkBack announces the title text and initial focus moves to the description.
     * The resend button's enabled state is always set to the inverse of the argument, and its
     * indicator to the argument itself. For example, setEnabled(true) from a resend click disables
     * the button and shows its progress indicator.
     */
    override fun setEnabled(enabled: Boolean) {
        if (!enabled) {
            AccessibilityUtil.invokeTalkbackAnnouncementEvent(
                activity?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager,
                titleView?.text.toString()
            )

            val btnView = descriptionView
            btnView?.let {
                AccessibilityUtil.setupInitialFocus(
                    activity?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager,
                    btnView
                )
            }
        }

        resendButton?.isEnabled = !enabled
        resendButton?.setIndicatorVisible(enabled)
    }

    override fun isActive(): Boolean {
        return isAdded
    }

    /**
     * A host that is not a ScreenListener fails here with a message naming the context, before any
     * dialog is built.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as ScreenListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context should implement OnCsatRatingListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        val localRepository = LocalRepository.getInstance(context, SessionManager.configuration)
        presenter = RatePresenter(localRepository, apiManager, this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = createPresenter()
        builder.layoutResId = R.layout.ujet_dialog_rating_resend
        builder.themeResId = ViewGroup.LayoutParams.WRAP_CONTENT
        builder.gravity = Gravity.CENTER
        val dialog = builder
            .setCancelable(false)
            .create()

        // The `!!` uses below throw if the inflated layout lacks the title or description view.
        titleView = dialog.findViewById(R.id.title)
        UjetViewStyler.overrideTypeface(ujetStyle, titleView!!)
        UjetViewStyler.stylePrimaryText(ujetStyle, titleView!!)

        val btnSkip = dialog.findViewById<FancyButton>(R.id.ujet_rating_skip)
        UjetViewStyler.styleInvertedButton(ujetStyle, btnSkip)

        resendButton = dialog.findViewById(R.id.ujet_rating_resend)
        resendButton?.setOnClickListener { onResendClicked(it) }
        resendButton?.let { UjetViewStyler.stylePrimaryButton(ujetStyle, it) }

        descriptionView = dialog.findViewById(R.id.description)
        UjetViewStyler.overrideTypeface(ujetStyle, descriptionView!!)
        UjetViewStyler.styleSecondaryText(ujetStyle, descriptionView!!)

        btnSkip.setOnClickListener { onSkipClicked(it) }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // These references are cleared so the destroyed views and the host are not kept; later
        // calls that use them become no-ops.
        resendButton = null
        listener = null
        titleView = null
        descriptionView = null
    }

    override fun onResume() {
        super.onResume()
        presenter?.checkRateState()
    }

    override fun reset() {
        val manager = fragmentManager
        // Swapping in the success dialog happens only while the fragment is added and has a
        // manager, so nothing is shown from a detached fragment.
        if (manager != null && isAdded) {
            dismiss()
            RatingSuccessDialog().show(manager, "CsatSuccessDialogFragment")
        }
    }

    private fun onResendClicked(v: View) {
        val ratePresenter = presenter ?: return
        // The presenter's view is this fragment, so this disables the resend button and shows its
        // indicator while the request runs.
        if (ratePresenter.view.isActive()) {
            ratePresenter.view.setEnabled(true)
        }
        // Feedback text is only sent along with ratings below 5
        ratePresenter.feedback = if (ratePresenter.rating < 5) ratePresenter.feedback else ""
        // If there is no current communication, the method returns without sending anything.
        val communication = ratePresenter.currentCommunication ?: return
        val apiManager = ratePresenter.apiManager
        val communicationType = communication.getStatusText()
        val communicationId = communication.id
        val ratingRequest = FeedbackRating(ratePresenter.feedback, ratePresenter.rating)
        val callback = RateSendCallback(communication, ratePresenter)
        // The status text fills {commType} and the communication id fills {commId}; the body is
        // the serialized FeedbackRating.
        val request = HttpRequest2.Builder(apiManager.baseUrl, "{commType}/{commId}/rating", HttpMethod.Put)
            .pathParam(communicationType!!, "commType")
            .pathParam(communicationId, "commId")
            .body(apiManager.serializer.serialize(ratingRequest))
            .build()
        // The request runs asynchronously; the reply is parsed as RatingResponse and passed to
        // RateSendCallback.
        apiManager.apiRunner.enqueue(request, RatingResponse::class.java, callback)
    }

    private fun onSkipClicked(v: View) {
        val ratePresenter = presenter ?: return
        // Stored rating data is cleared even when the view is no longer active; only the close
        // step depends on isActive.
        ratePresenter.localRepository.rateRepository.clearRatingData()
        if (ratePresenter.view.isActive()) {
            ratePresenter.view.close()
        }
    }
}
