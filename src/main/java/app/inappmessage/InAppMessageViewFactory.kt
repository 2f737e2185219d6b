package app.inappmessage

import android.app.Activity
import android.view.View
import com.braze.models.inappmessage.IInAppMessage

/**
 * Use this interface for customizing the behavior of `inAppMessage` view creation.
 */
interface InAppMessageViewFactory {

    /**
     * This method uses `activity` to inflate the created `View` from the `inAppMessage`.
     *
     * @param activity the Activity that is used to have the inAppMessage show over.
     * @param inAppMessage the inAppMessage requested to be created.
     * @return the View of the layout. Will be overlaid on the `activity`.
     */
    fun createView(activity: Activity, inAppMessage: IInAppMessage): View
}
