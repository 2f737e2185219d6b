package co.lorbemex.android.app.survey

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import co.lorbemex.android.R
import co.lorbemex.android.SessionManager
import co.lorbemex.android.app.survey.rating.SurveyFragment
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

/** After a finished chat the SDK's survey shows the chat's survey questions, sends the answers and shows its sign-off. */
@RunWith(RobolectricTestRunner::class)
class UjetSurveyActivityTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun answeringTheSurveySendsTheAnswersAndShowsTheSignOff() {
        val chat = rule.support.finishedChat("user-1", 11)
        LocalRepository.getInstance(rule.context, SessionManager.configuration).rateRepository
            .setChatRatePossible(Uson().fromJson(rule.support.chatJson(chat).toString(), Chat::class.java))

        val activity = Robolectric.buildActivity(UjetSurveyActivity::class.java).setup().get()
        val root = activity.window.decorView
        // GET chats/{id}/survey: one choice per valid answer.
        check(idleUntil { choice(root, "Easy") != null }) { "${rule.support.requests}" }
        // Buttons are found by their visible label; the expected map below pairs question 1 with
        // "yes" and question 2 with "3", so the label "Easy" is sent as "3".
        choice(root, "Yes")!!.performClick()
        choice(root, "Easy")!!.performClick()
        activity.findViewById<View>(R.id.ujet_survey_send).performClick()

        // The wait ends only when a fragment tagged SurveySuccessFragment is added; on timeout the
        // message lists the requests and the tags of the fragments present.
        check(idleUntil { activity.supportFragmentManager.findFragmentByTag("SurveySuccessFragment") != null }) {
            "${rule.support.requests} ${activity.supportFragmentManager.fragments.map { it.tag }}"
        }
        check(rule.support.communications["chats/${chat.id}"]!!.surveyAnswers == mapOf(1 to "yes", 2 to "3"))
    }

    /**
     * Depth-first search for a Button whose text equals [text]; children are tried in order and
     * the first match wins, while views that are neither buttons nor groups give null.
     */
    private fun choice(view: View, text: String): Button? = when (view) {
        is Button -> view.takeIf { it.text == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { choice(view.getChildAt(it), text) }
        else -> null
    }
}

/** Once the survey's load has completed, loading it again fetches it again. */
@RunWith(RobolectricTestRunner::class)
class UjetSurveyReloadTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun aCompletedLoadLetsTheSurveyLoadAgain() {
        val chat = rule.support.finishedChat("user-1", 11)
        LocalRepository.getInstance(rule.context, SessionManager.configuration).rateRepository
            .setChatRatePossible(Uson().fromJson(rule.support.chatJson(chat).toString(), Chat::class.java))
        val activity = Robolectric.buildActivity(UjetSurveyActivity::class.java).setup().get()
        // The survey's questions shown: its load has completed.
        check(idleUntil { activity.findViewById<ViewGroup>(R.id.ujet_survey_questions).childCount > 0 }) { "${rule.support.requests}" }

        (activity.supportFragmentManager.fragments.single { it is SurveyFragment } as SurveyFragment).presenter.loadSurvey()
        // The first request comes from the screen's own load and the second from the explicit
        // loadSurvey call, so the count reaching two shows the completed load did not block a new
        // one.
        check(idleUntil { rule.support.requests.count { it == "GET chats/${chat.id}/survey" } == 2 }) { "${rule.support.requests}" }
    }
}
