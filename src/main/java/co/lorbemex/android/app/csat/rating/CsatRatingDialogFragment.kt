/*
 * Runs a multi-page star-rating dialog that collects a score and an optional comment and sends
 * them with a PUT request. Each page (rating, feedback, sharable) is inflated into baseLayout and
 * registered in holders under its root view. showView then keeps exactly one page visible and
 * records it as currentView. As the RatingView of RatePresenter2, the fragment draws whatever page
 * the presenter asks for and writes user input back into presenter fields (attempts,
 * ratingComment, commentRequired) through its listeners. The send outcome swaps in a success or
 * retry dialog, and close() hands control to the hosting ScreenListener activity.
 */
package co.lorbemex.android.app.csat.rating

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.annotation.LayoutRes
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.CsatRatingDialogFragment2
import co.lorbemex.android.RatingSuccessDialog
import co.lorbemex.android.SessionManager
import co.lorbemex.android.FeedbackRating
import co.lorbemex.android.HttpMethod
import co.lorbemex.android.HttpRequest2
import co.lorbemex.android.RatePresenter2
import co.lorbemex.android.RatingResponse
import co.lorbemex.android.RatingView
import co.lorbemex.android.RateSendCallback2
import co.lorbemex.android.ScreenListener
import co.lorbemex.android.R
import co.lorbemex.android.common.ui.CircleImageView
import co.lorbemex.android.commons.domain.agent.Agent
import co.lorbemex.android.commons.libs.graffiti.Graffiti
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetViewStyler

internal class CsatRatingDialogFragment @Keep constructor(): BaseDialogFragment(), RatingView {

    /**
     * Created in onCreate. Every listener goes through presenter?.let, so events that arrive
     * before then are ignored.
     */
    private var presenter: RatePresenter2? = null

    // View related properties
    private lateinit var accessibilityManager: AccessibilityManager
    private var baseLayout: ViewGroup? = null
    private var ratingLayout: ViewGroup? = null
    private var feedbackLayout: ViewGroup? = null
    private var sharableLayout: ViewGroup? = null
    private var currentView: View? = null
    private var layoutInflater: LayoutInflater? = null
    private var csatListener: ScreenListener? = null
    /**
     * Keyed by each page's root view. After onDestroyView clears it, every lookup misses, so the
     * view methods return without doing anything.
     */
    private val holders = hashMapOf<View, RatingViewHolder>()

    /**
     * Hides the soft keyboard, then either sends the current rating or re-renders the page when no
     * star is selected.
     */
    private val submitClickListener = View.OnClickListener { _: View ->
        // Hide the keyboard before sending the rating
        val inputMethodManager =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputMethodManager.isAcceptingText) {
            feedbackLayout?.findViewById<View>(R.id.ujet_session_feedback)?.let { feedbackView ->
                inputMethodManager.hideSoftInputFromWindow(feedbackView.windowToken, 0)
            }
        }

        presenter?.let { presenter ->
            if (!presenter.commentRequired) {
                if (presenter.view.isActive()) {
                    // Takes the value from the visible page's rating bar only while the fragment
                    // is added. Otherwise the stored attempts value is used.
                    presenter.attempts = presenter.view.getCurrentRating()
                }
                // A score of 0 (no star chosen) fails this range check and falls through to
                // presenter.display(), which redraws the page instead of sending.
                if (presenter.attempts in 1..5) {
                    presenter.commentRequired = true
                    if (presenter.view.isActive()) {
                        presenter.view.setLoading(presenter.commentRequired)
                    }
                    val communication = presenter.communication
                    if (communication != null) {
                        val ratingApiManager = presenter.apiManager
                        // The status text fills {commType} and the id fills {commId}. For example,
                        // "call" and 42 give the path call/42/rating. The `!!` throws if the
                        // status text is null.
                        val communicationType = communication.getStatusText()
                        val communicationId = communication.id
                        // The body holds the comment text typed so far and the star count.
                        val ratingRequest = FeedbackRating(presenter.ratingComment, presenter.attempts)
                        val callback = RateSendCallback2(communication, presenter)
                        val request = HttpRequest2.Builder(
                                ratingApiManager.baseUrl, "{commType}/{commId}/rating", HttpMethod.Put
                        )
                                .pathParam(communicationType!!, "commType")
                                .pathParam(communicationId, "commId")
                                .body(ratingApiManager.serializer.serialize(ratingRequest))
                                .build()
                        ratingApiManager.apiRunner.enqueue(request, RatingResponse::class.java, callback)
                    }
                } else {
                    presenter.display()
                }
            }
        }
    }

    /**
     * Truncates the float rating to whole stars (3.5 becomes 3). It redraws only when the value
     * changed, so when setRatingValue writes back the same value, display() is not triggered
     * again.
     */
    private val ratingChangeListener =
            RatingBar.OnRatingBarChangeListener { _: RatingBar, rating: Float, fromUser: Boolean ->
        presenter?.let { presenter ->
            val stars = rating.toInt()
            if (presenter.attempts != stars) {
                presenter.attempts = stars
                if (presenter.communication != null) {
                    presenter.display()
                }
            }
        }
    }

    private val feedbackWatcher = object : TextWatcher {
        override fun beforeTextChanged(
                charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(
                charSequence: CharSequence, start: Int, before: Int, count: Int) {}

        // Stores the full text as ratingComment on every edit and passes its length to
        // updateFeedbackLimit.
        override fun afterTextChanged(editable: Editable) {
            presenter?.let { presenter ->
                val feedback = editable.toString()
                presenter.ratingComment = feedback
                if (presenter.view.isActive()) {
                    presenter.view.updateFeedbackLimit(feedback.length)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Listener
        try {
            // The host context must implement ScreenListener. Otherwise a ClassCastException with
            // a descriptive message is thrown.
            csatListener = context as ScreenListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context should implement OnCsatRatingListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutInflater = LayoutInflater.from(activity)
        accessibilityManager = activity?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        val localRepository = LocalRepository.getInstance(
                requireContext(), SessionManager.configuration
        )
        presenter = RatePresenter2(localRepository, apiManager, this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflate views
        baseLayout = layoutInflater?.inflate(R.layout.ujet_dialog_base_rating, null) as ViewGroup?
        ratingLayout = inflateRatingLayout(R.layout.ujet_dialog_rating).apply {
            showView(this)
        }

        // Create dialog
        return createPresenter().setTitle(R.string.ujet_rating_title).apply {
                customView = baseLayout
                dialogWidth = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
        }.setCancelable(false).create()
    }

    /**
     * Releases view references and holders when the view goes away, while the presenter is kept.
     * View methods called afterwards return early because their lookups fail.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        baseLayout = null
        ratingLayout = null
        feedbackLayout = null
        sharableLayout = null
        currentView = null
        csatListener = null
        holders.clear()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the presenter on every resume so that it redraws the current state.
        presenter?.start()
    }

    override fun close() {
        // Hands control to the host activity's onShow, which closes its task.
        csatListener?.onShow()
    }

    override fun closeDialog() {
    }

    override fun showRetryDialog() {
        val fragmentManager = fragmentManager
        // Skips when the fragment is detached or its state is already saved, because showing a
        // dialog fragment after state saving throws. The new dialog is shown before this one is
        // dismissed.
        if (isAdded && fragmentManager != null && !isStateSaved) {
            val retryDialog = CsatRatingDialogFragment2()
            retryDialog.show(fragmentManager, "CsatRetryDialogFragment")
            dismiss()
        }
    }

    override fun showSuccessDialog() {
        val fragmentManager = fragmentManager
        if (isAdded && fragmentManager != null && !isStateSaved) {
            val successDialog = RatingSuccessDialog()
            successDialog.show(fragmentManager, "CsatSuccessDialogFragment")
            dismiss()
        }
    }

    override fun showAgentRating(agent: Agent?, attempts: Int) {
        val ratingLayout = ratingLayout ?: return
        // No-op when the rating page has no registered holder, for example after onDestroyView.
        val holder = holders[ratingLayout] ?: return
        setRatingValue(holder, attempts)
        if (holder.agentName != null) {
            UjetViewStyler.styleSecondaryText(ujetStyle, holder.agentName)
            // A null agent shows an empty name.
            holder.agentName.text = agent?.displayName ?: ""
        }
        loadAgentAvatar(holder, agent)
        showView(ratingLayout)
        AccessibilityUtil.setupInitialFocus(accessibilityManager, holder.ratingBar)
    }

    override fun showFeedbackPage(agent: Agent?,
                                  attempts: Int,
                                  feedback: String?,
                                  loading: Boolean) {
        // Inflated once and then reused, so the comment typed on this page survives page switches.
        if (feedbackLayout == null) {
            feedbackLayout = inflateRatingLayout(
                    R.layout.ujet_dialog_rating_feedback
            )
        }

        val feedbackLayout = this.feedbackLayout ?: return
        val holder = holders[feedbackLayout] ?: return
        // Default header view
        setRatingValue(holder, attempts)
        // Set the placeholder or restore the previous feedback
        if (holder.feedback != null) {
            UjetViewStyler.styleSecondaryEditText(ujetStyle, holder.feedback)
            // With no stored feedback, the hint depends on the score, and a score of 5 gets its
            // own placeholder. With stored feedback, setText runs only when the field differs,
            // which avoids firing feedbackWatcher again with identical text.
            if (TextUtils.isEmpty(feedback)) {
                if (attempts == 5) {
                    holder.feedback.setHint(
                            R.string.ujet_rating_feedback_placeholder_5
                    )
                } else {
                    holder.feedback.setHint(
                            R.string.ujet_rating_feedback_placeholder
                    )
                }
            } else if (holder.feedback.text.toString() != feedback) {
                holder.feedback.setText(feedback)
            }
        }
        // Update the UI
        loadAgentAvatar(holder, agent)
        // While loading, the submit button is disabled and shows its indicator.
        updateLoadingIndicator(loading, holder.submitButton)
        showView(feedbackLayout)
        AccessibilityUtil.setupInitialFocus(accessibilityManager, holder.ratingBar)
    }

    override fun showSharablePage(agent: Agent?, attempts: Int, loading: Boolean) {
        if (sharableLayout == null) {
            sharableLayout = inflateRatingLayout(
                    R.layout.ujet_dialog_rating_sharable
            )
        }

        val sharableLayout = this.sharableLayout ?: return
        val holder = holders[sharableLayout] ?: return
        // Default view
        setRatingValue(holder, attempts)
        // Update agent avatar
        loadAgentAvatar(holder, agent)
        updateLoadingIndicator(loading, holder.submitButton)
        showView(sharableLayout)
        AccessibilityUtil.setupInitialFocus(accessibilityManager, holder.ratingBar)
    }

    override fun updateAgent(agent: Agent?) {
        val activeLayout = currentView ?: return
        val holder = holders[activeLayout] ?: return
        if (holder.agentName != null) {
            UjetViewStyler.styleSecondaryText(ujetStyle, holder.agentName)
            holder.agentName.text = agent?.displayName ?: ""
        }
        loadAgentAvatar(holder, agent)
    }

    override fun isActive(): Boolean {
        // The presenter checks this before touching any view, so calls made while the fragment is
        // detached are skipped.
        return isAdded
    }

    override fun getCurrentRating(): Int {
        val activeView = currentView
        // Returns 0 when no page is shown or its holder has been cleared, and 0 fails the submit
        // range check.
        val holder = if (activeView != null) holders[activeView] else null
        return if (activeView != null && holder != null) {
            holder.ratingBar.rating.toInt()
        } else {
            0
        }
    }

    /**
     * Drives the character counter. Below 225 the counter is hidden and submit is enabled. At 225
     * to 255 it shows "length of 255" in the text color. Above 255 it uses the error color and
     * submit is dimmed and unclickable. For example, 240 shows a normal-colored counter, and 260
     * shows a red one with alpha 0.5.
     */
    override fun updateFeedbackLimit(length: Int) {
        if (feedbackLayout == null) {
            return
        }

        // The `!!` is covered by the null check above; the field is read again here.
        val holder = holders[feedbackLayout!!] ?: return
        // Update feedback limit warning
        val feedbackLimit = holder.feedbackLimit
        if (feedbackLimit != null) {
            UjetViewStyler.styleSecondaryText(ujetStyle, feedbackLimit)
        }

        if (length >= 225) {
            val limitText: String
            if (length <= 255) { //between 225 and 255 warn amber color limit
                limitText = resources.getString(R.string.ujet_rating_feedback_limit,
                        length.toString(), "255")
                feedbackLimit?.text = limitText
                // The color is set only when it differs from the current one.
                if (feedbackLimit != null && feedbackLimit.currentTextColor != ujetStyle.colorText) {
                    feedbackLimit.setTextColor(ujetStyle.colorText)
                }
            } else { //max char limit reached, warn red color limit
                limitText = resources.getString(R.string.ujet_rating_feedback_limit_over,
                        length.toString(), "255")
                feedbackLimit?.text = limitText
                if (feedbackLimit != null && feedbackLimit.currentTextColor != ujetStyle.colorError) {
                    feedbackLimit.setTextColor(ujetStyle.colorError)
                }
            }
            feedbackLimit?.visibility = View.VISIBLE
            //enable/disable send button
            holder.submitButton?.alpha = if (length <= 255) 1.0f else 0.5f
            holder.submitButton?.isClickable = length <= 255
        } else {
            feedbackLimit?.visibility = View.GONE
            holder.submitButton?.alpha = 1.0f
            holder.submitButton?.isClickable = true
        }
    }

    override fun setLoading(loading: Boolean) {
        val activeView = currentView ?: return
        val holder = holders[activeView] ?: return
        updateLoadingIndicator(loading, holder.submitButton)
    }

    /**
     * Each page layout must contain a rating bar, a rating title and an agent avatar, because
     * those holder fields are non-null. The name, feedback field, limit label and submit button
     * may be absent.
     */
    private fun inflateRatingLayout(@LayoutRes res: Int): ViewGroup {
        val layout = layoutInflater?.inflate(res, null) as ViewGroup
        val name = layout.findViewById<TextView>(R.id.ujet_agent_name)
        val avatar = layout.findViewById<CircleImageView>(R.id.ujet_agent_avatar)
        val ratingBar = layout.findViewById<RatingBar>(R.id.ujet_session_rate_bar)
        ratingBar.onRatingBarChangeListener = ratingChangeListener
        // Tints the progress drawable's layers: the empty-star background in the star background
        // color, and the filled and secondary progress layers in the primary color.
        val progressDrawable = ratingBar.progressDrawable as LayerDrawable
        progressDrawable.findDrawableByLayerId(android.R.id.background)
                .setColorFilter(ujetStyle.ratingStarBackgroundColor, PorterDuff.Mode.SRC_IN)
        progressDrawable.findDrawableByLayerId(android.R.id.progress)
                .setColorFilter(ujetStyle.colorPrimary, PorterDuff.Mode.SRC_IN)
        progressDrawable.findDrawableByLayerId(android.R.id.secondaryProgress)
                .setColorFilter(ujetStyle.colorPrimary, PorterDuff.Mode.SRC_IN)
        val ratingTitle = layout.findViewById<TextView>(R.id.ujet_rating_title)
        val feedbackLimit = layout.findViewById<TextView>(R.id.ujet_session_feedback_limit)
        val feedback: EditText? = layout.findViewById(R.id.ujet_session_feedback)
        feedback?.run {
            addTextChangedListener(feedbackWatcher)
            // When the comment field gains focus, the feedback page's scroll view is scrolled to
            // the bottom 300 ms later, posted through a Handler on the current thread's looper.
            onFocusChangeListener = View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    Handler().postDelayed(
                        { scrollToBottom(feedbackLayout) },
                        300)
                }
            }
        }

        val submitButton = layout.findViewById<FancyButton>(R.id.ujet_rate_button)
        submitButton?.let {
            showView(it)
            it.setOnClickListener(submitClickListener)
        }

        // The holder is keyed by the page root, the same view that showView stores as currentView,
        // so later lookups by currentView find it.
        holders[layout] = RatingViewHolder(
                submitButton, feedback, feedbackLimit, ratingBar,
                ratingTitle, name, avatar
        )

        return layout
    }

    /**
     * Adds the view to baseLayout the first time it is shown, then makes it the only visible child
     * and styles its background. Other pages stay attached but GONE, so their contents persist.
     */
    private fun showView(view: View) {
        // Returns early when the view is already current, which skips the styling and the
        // visibility pass.
        if (currentView === view) {
            return
        }

        baseLayout?.let { baseLayout ->
            if (view.parent == null) {
                baseLayout.addView(view)
            }
            val childCount = baseLayout.childCount
            for (i in 0 until childCount) {
                val child = baseLayout.getChildAt(i)
                if (child === view) {
                    // Show current view and apply the background color
                    child.visibility = View.VISIBLE
                    UjetViewStyler.styleDialogBackground(ujetStyle, child)
                } else {
                    // Hide others
                    child.visibility = View.GONE
                }
            }
        }

        currentView = view
    }

    private fun scrollToBottom(layout: ViewGroup?) {
        // Does nothing when the feedback page has not been inflated.
        val feedbackLayout = layout ?: return
        // Get scroll view
        val scrollView = feedbackLayout
                .findViewById<ScrollView>(R.id.ujet_scroll_view)
        scrollView?.scrollTo(0, scrollView.bottom)
    }

    /**
     * A null agent gets the bundled sample image. Otherwise the avatar URL is loaded through
     * Graffiti with the same image as fallback.
     */
    private fun loadAgentAvatar(holder: RatingViewHolder, agent: Agent?) {
        if (agent == null) {
            holder.agentAvatar.setImageResource(R.drawable.ujet_agent_sample)
        } else {
            Graffiti.with(activity)
                    .from(agent.avatarUrl)
                    .fallback(R.drawable.ujet_agent_sample)
                    .into(holder.agentAvatar)
        }
    }

    /**
     * Expects attempt to be between 0 and 5. A value n above 0 selects RATING_STRINGS[n - 1], so 3
     * shows the score_3 string. A value of 0 hides the title from accessibility services instead.
     */
    private fun setRatingValue(holder: RatingViewHolder, attempt: Int) {
        holder.ratingBar.rating = attempt.toFloat()
        if (attempt > 0) {
            val ratingString = resources.getString(RATING_STRINGS[attempt - 1])
            holder.ratingTitle.text = ratingString
            UjetViewStyler.styleSecondaryText(ujetStyle, holder.ratingTitle)
            holder.ratingTitle.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        } else {
            holder.ratingTitle.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    /**
     * A page without a submit button is ignored.
     */
    private fun updateLoadingIndicator(loading: Boolean, button: FancyButton?) {
        if (button != null) {
            button.isEnabled = !loading
            button.setIndicatorVisible(loading)
        }
    }

    /**
     * One per inflated page. The optional fields are null when the page's layout lacks those
     * views.
     */
    private data class RatingViewHolder(
        val submitButton: FancyButton? = null,
        val feedback: EditText? = null,
        val feedbackLimit: TextView? = null,
        val ratingBar: RatingBar,
        val ratingTitle: TextView,
        val agentName: TextView? = null,
        val agentAvatar: CircleImageView
    )

    internal companion object {
        /**
         * Ordered by star count, so the index is the number of stars minus one.
         */
        private val RATING_STRINGS = intArrayOf(
                R.string.ujet_rating_feedback_score_1,
                R.string.ujet_rating_feedback_score_2,
                R.string.ujet_rating_feedback_score_3,
                R.string.ujet_rating_feedback_score_4,
                R.string.ujet_rating_feedback_score_5
        )
    }
}
