package co.lorbemex.android.app.csat

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import co.lorbemex.android.R
import co.lorbemex.android.SessionManager
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.Chat
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.SupportRule
import standin.idleUntil

/** After a finished chat the SDK's rating screen shows its agent, sends stars and feedback, then thanks the user. */
@RunWith(RobolectricTestRunner::class)
class UjetCsatActivityTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun ratingAFinishedChatSendsItAndShowsTheSuccessDialog() {
        val (chatId, activity) = rateFourStars()
        shown<EditText>(rating(activity), R.id.ujet_session_feedback)!!.setText("Quick help")
        shown<View>(rating(activity), R.id.ujet_rate_button)!!.performClick()

        check(idleUntil { activity.supportFragmentManager.findFragmentByTag("CsatSuccessDialogFragment") != null }) { "${rule.support.requests} ${activity.supportFragmentManager.fragments.map { it.tag }}" }
        val record = rule.support.communications["chats/$chatId"]!!
        check(record.rating == 4 && record.feedback == "Quick help") { "${record.rating} ${record.feedback}" }
    }

    @Test
    fun feedbackShortenedBelowTheLimitCanBeSentAgain() {
        val (_, activity) = rateFourStars()
        val feedback = shown<EditText>(rating(activity), R.id.ujet_session_feedback)!!
        feedback.setText("x".repeat(300))
        check(!shown<View>(rating(activity), R.id.ujet_rate_button)!!.isClickable)
        // Cut back to a few words, the feedback may be sent again.
        feedback.setText("Quick help")
        val send = shown<View>(rating(activity), R.id.ujet_rate_button)!!
        check(send.isClickable && send.alpha == 1f) { "${send.isClickable} ${send.alpha}" }
    }

    /**
     * A chat that ended, as the chat service keeps it (saveChatRating, setRatePossible): the rating screen shows its
     * agent (fetched from GET chats/{id}), 4 stars are chosen and the feedback field shows. Gives the chat's id.
     */
    private fun rateFourStars(): Pair<Int, UjetCsatActivity> {
        val chat = rule.support.finishedChat("user-1", 11)
        LocalRepository.getInstance(rule.context, SessionManager.configuration).rateRepository
            .setChatRatePossible(Uson().fromJson(rule.support.chatJson(chat).toString(), Chat::class.java))

        val activity = Robolectric.buildActivity(UjetCsatActivity::class.java).setup().get()
        check(idleUntil { shown<TextView>(rating(activity), R.id.ujet_agent_name)?.text?.toString() == "Dana" }) { "${rule.support.requests}" }
        shown<RatingBar>(rating(activity), R.id.ujet_session_rate_bar)!!.rating = 4f
        check(idleUntil { shown<EditText>(rating(activity), R.id.ujet_session_feedback) != null })
        return chat.id to activity
    }

    private fun rating(activity: UjetCsatActivity) =
        (activity.supportFragmentManager.findFragmentByTag("CsatRatingDialogFragment") as DialogFragment).dialog!!.window!!.decorView

    /** The view with [id] under [root] on the page being shown (the dialog keeps its other pages hidden). */
    private fun <T : View> shown(root: View, id: Int): T? {
        if (root.visibility != View.VISIBLE) return null
        @Suppress("UNCHECKED_CAST")
        if (root.id == id) return root as T
        return (root as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { shown<T>(group.getChildAt(it), id) } }
    }
}
