package survey.rating

import android.view.View
import androidx.fragment.app.FragmentActivity
import co.lorbemex.android.app.survey.rating.SurveyFragment
import co.lorbemex.android.ValidAnswer
import com.google.android.material.button.MaterialButton
import kotlin.jvm.internal.Ref

/**
 * Forwards each click to the static SurveyFragment.onAnswerClicked, passing the captured state and the clicked
 * view; selectedRef is a shared mutable cell, so every listener built with the same ref sees one
 * selected button.
 */
internal class SurveyRatingClickListener(
    val selectedRef: Ref.ObjectRef<MaterialButton?>,
    val fragment: SurveyFragment,
    val button: MaterialButton,
    val activity: FragmentActivity?,
    val answer: ValidAnswer,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        SurveyFragment.onAnswerClicked(
            selectedRef,
            fragment,
            button,
            activity,
            answer,
            position,
            view
        )
    }
}
