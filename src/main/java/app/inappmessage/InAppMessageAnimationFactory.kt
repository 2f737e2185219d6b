/*
 * Lets a caller supply the opening and closing Animation used for a given Braze in-app message.
 */
package app.inappmessage

import android.view.animation.Animation
import com.braze.models.inappmessage.IInAppMessage

interface InAppMessageAnimationFactory {
    fun createOpeningAnimation(inAppMessage: IInAppMessage): Animation
    fun createClosingAnimation(inAppMessage: IInAppMessage): Animation
}
