package app.inappmessage

import android.view.animation.Animation
import com.braze.models.inappmessage.IInAppMessage as a_2

interface InAppMessageAnimationFactory {
    /**
     * Receives the message the animation is built for.
     */
    fun createOpeningAnimation(inAppMessage: a_2): Animation
    fun createClosingAnimation(inAppMessage: a_2): Animation
}
