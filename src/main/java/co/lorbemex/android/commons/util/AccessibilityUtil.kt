/*
 * Attaches accessibility roles, actions, labels and headings to views, and sends spoken
 * announcements. Each public setter maps to an AccessibilityRequestType and goes through
 * updateAccessibilityInfo, which installs a delegate whose node-info callback applies that one
 * change. Because setAccessibilityDelegate replaces any earlier delegate, each call on a view
 * discards whatever an earlier call on the same view set up. addChatUserRole builds a spoken
 * summary of a chat message, stores it as the content or role description and announces it once
 * per message id, tracked in announcementMap until clearAnnouncementMap resets it.
 */
package co.lorbemex.android.commons.util

import android.content.Context
import android.os.Build
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import java.util.concurrent.TimeUnit

/**
 * Util which holds all method to add accessibility role, action or label to any view.
 */

object AccessibilityUtil {
    /**
     * Role text used by ADD_BUTTON_ROLE and the toggle branch, and by IGNORE_ACTION and ADD_ACTION
     * when their text is non-empty; also the default text of updateAccessibilityAction.
     */
    const val BUTTON_ROLE = "Button"
    const val IMAGE_ROLE = "Image"
    const val CUSTOM_PICKER_VIEW_ROLE =
        "picker item adjustable"
    const val CUSTOM_PICKER_VIEW_ACTION = "use two fingers to swipe up or down to adjust"
    /**
     * One entry per node change updateAccessibilityInfo can apply; each selects one branch of its
     * when.
     */
    enum class AccessibilityRequestType {
        ADD_BUTTON_ROLE,
        ADD_IMAGE_ROLE,
        ADD_ACTION,
        IGNORE_ACTION,
        OVERRIDE_TEXT,
        SET_VIEW_AS_HEADING,
        CHANGE_CLICK_ACTION_LABEL,
        ADD_BUTTON_ROLE_TO_TOGGLE_BUTTON,
        UPDATE_ROLE_DESCRIPTION
    }

    /**
     * Equals 900, since converting milliseconds to milliseconds leaves the value unchanged.
     */
    val ACCESSIBILITY_WAIT_TIMER =
        TimeUnit.MILLISECONDS.toMillis(900L)



    var isBackButtonClicked = false
    var isCountryCodeClicked = false
    var isPsaActionClicked = false
    var ignoreNextButtonFocus = false
    /**
     * Ids of messages already handled; any key present, whatever its value, blocks a repeat
     * announcement.
     */
    private val announcementMap = HashMap<Int, Boolean>()


    /**
     * Installs a new delegate on the view. The callback runs each time the framework builds node
     * info for it, not once at install, and receives the host, the node and the fixed request
     * type.
     */
    private fun getAccessibilityInfo(
        view: View,
        type: AccessibilityRequestType,
        callBack: (View, AccessibilityNodeInfoCompat?, AccessibilityRequestType) -> Unit
    ) {
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                // super fills in the standard node info first, so the callback's edits to text,
                // role or actions take precedence over the defaults.
                super.onInitializeAccessibilityNodeInfo(host, info)
                callBack(host, info, type)

            }
        })
    }

    /*
    messageTextView.text "this is test message" we won't end test message with . so in this case we have to add .
    after appending message

    messageTextView.text "this is test message." In this case we don't have to add "." extra after appending message
    because message already contains "."

     */
    private fun messageEndsWithPeriod(message: String) = (message.isNotEmpty() && message.last() == '.')

    /**
     * Picks a node edit by request type; overrideText is captured and used as the text, role or
     * click label depending on the branch.
     */
    private fun updateAccessibilityInfo(
        view: View,
        type: AccessibilityRequestType,
        overrideText: String? = null
    ) {
        getAccessibilityInfo(view, type) { host, info, request ->
            when (request) {
                AccessibilityRequestType.ADD_BUTTON_ROLE -> {
                    info?.setRoleDescription(BUTTON_ROLE)
                }
                AccessibilityRequestType.ADD_IMAGE_ROLE -> {
                    info?.setRoleDescription(IMAGE_ROLE)
                }
                AccessibilityRequestType.OVERRIDE_TEXT -> {
                    // Null or empty overrideText leaves the view's own text in the node.
                    if (!overrideText.isNullOrEmpty()) {
                        info?.text = overrideText
                    }
                }

                // Strips click and long-click actions and marks both node and real view
                // non-clickable. The button role is added only for non-empty text, so
                // addChatUserRole, which passes null, gets no role.
                AccessibilityRequestType.IGNORE_ACTION -> {
                    overrideText?.takeIf { it.isNotEmpty() }?.let { info?.setRoleDescription(BUTTON_ROLE) }
                    info?.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                    info?.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK)
                    info?.isClickable = false
                    host.isClickable = false
                    info?.isLongClickable = false
                }

                // Adds the click action and makes node and view clickable; the long-click state is
                // left unchanged here.
                AccessibilityRequestType.ADD_ACTION -> {
                    overrideText?.takeIf { it.isNotEmpty() }?.let { info?.setRoleDescription(BUTTON_ROLE) }
                    info?.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                    info?.isClickable = true
                    host.isClickable = true
                }

                AccessibilityRequestType.SET_VIEW_AS_HEADING -> {
                    info?.isHeading = true
                }

                // Keeps ACTION_CLICK but gives it overrideText as its label, which accessibility
                // services read out as the action's description.
                AccessibilityRequestType.CHANGE_CLICK_ACTION_LABEL -> {
                    info?.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK, overrideText
                        )
                    )
                }

                // Copies the node's current text into the state description before the role is
                // set, so the toggle's label is read as its state; overrideText becomes the click
                // label.
                AccessibilityRequestType.ADD_BUTTON_ROLE_TO_TOGGLE_BUTTON -> {
                    info?.stateDescription = info?.text
                    info?.roleDescription = BUTTON_ROLE
                    info?.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK, overrideText
                        )
                    )
                }
                // Sets the role description to overrideText as given, including null.
                AccessibilityRequestType.UPDATE_ROLE_DESCRIPTION -> info?.roleDescription =
                    overrideText

                else -> {
                }

            }
        }

    }

    fun addButtonRole(view: View) =
        updateAccessibilityInfo(view, type = AccessibilityRequestType.ADD_BUTTON_ROLE)

    /**
     * actionText becomes the click label; the state text is read from the button's node text each
     * time node info is built.
     */
    fun addButtonRoleToToggleButton(button: MaterialButton, actionText: String) =
        updateAccessibilityInfo(
            button,
            type = AccessibilityRequestType.ADD_BUTTON_ROLE_TO_TOGGLE_BUTTON,
            overrideText = actionText
        )


    /**
     * Adds user role and document to chat message container and provides complete message when
     * accessibility is on.
     * Parameters are self explanatory
     *
     * It will add role to chat messages , and add message description with different messaging items
     * when talkback is on
     */

    @Suppress("LongParameterList")
    fun addChatUserRole(
        userRole: String,
        mainContainer: View,
        messageText: TextView? = null,
        timestamp: TextView,
        groupTimeText: TextView? = null,
        documentType: String = "",
        videoType: String = "",
        imageType: String = "",
        isImage: Boolean = false,
        isVideo: Boolean = false,
        isDocument: Boolean = false,
        isActionIgnored: Boolean = false,
        messageId: Int
    ) {
        // Unless the action is ignored, this goes through updateAccessibilityAction with true,
        // which installs IGNORE_ACTION and strips click actions; passing null adds no button role.
        if (isActionIgnored.not()) {
            updateAccessibilityAction(mainContainer, true, null)
        }
        // Hidden time views contribute an empty string, which leaves extra spaces in the joined
        // text rather than a word.
        val groupTime = if (groupTimeText?.isVisible == true) groupTimeText.text else ""
        val time = if (timestamp.isVisible) timestamp.text else ""
        // Order matters: isImage wins, and isVideo counts only when isDocument is false, so
        // isVideo and isDocument both true gives documentType.
        val document: String = when {
            isImage -> imageType
            isDocument.not() && isVideo -> videoType
            isDocument -> documentType
            else -> ""
        }

        // Appends a period unless the text already ends with one: "hi" becomes "hi." and "hi."
        // stays, an empty view gives ".", and a null messageText gives "".
        val editedMessage = messageText?.let {
            val endWithPeriod = messageEndsWithPeriod(messageText.text.toString())
            if (endWithPeriod) {
                messageText.text.toString()
            } else {
                "${messageText.text}."
            }
        } ?: ""

        // For image or video only the user role goes into contentDescription and the rest becomes
        // the role description through a new delegate, which replaces any delegate installed above
        // on the same container.
        if (isImage || isVideo) {
            mainContainer.contentDescription = userRole
            val overrideText = "$document $editedMessage $groupTime $time"
            updateRoleDescription(mainContainer,overrideText)
        } else {
            mainContainer.contentDescription =
                "$userRole $document $editedMessage $groupTime $time"
        }
        // The announcement always joins all parts, whichever branch set the descriptions above.
        val announcement = "$userRole $document $editedMessage $groupTime $time"
        invokeAnnouncementOnce(
            mainContainer.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager,
            messageId,
            announcement
        )
    }


    fun addImageRole(view: View) =
        updateAccessibilityInfo(view, type = AccessibilityRequestType.ADD_IMAGE_ROLE)

    fun overrideContentDescription(view: View, text: String) =
        updateAccessibilityInfo(
            view,
            overrideText = text,
            type = AccessibilityRequestType.OVERRIDE_TEXT
        )

    fun setHeading(view: View) =
        updateAccessibilityInfo(view, AccessibilityRequestType.SET_VIEW_AS_HEADING)

    /**
     * true installs IGNORE_ACTION and false installs ADD_ACTION; the default BUTTON_ROLE text is
     * non-empty, so both set the button role unless null or empty text is passed.
     */
    fun updateAccessibilityAction(view: View, shouldAddAction: Boolean, overrideText: String? = BUTTON_ROLE) {
        if (shouldAddAction) {
            updateAccessibilityInfo(view, AccessibilityRequestType.IGNORE_ACTION, overrideText)
        } else {
            updateAccessibilityInfo(view, AccessibilityRequestType.ADD_ACTION, overrideText)
        }
    }

    fun changeAccessibilityClickDescription(view: View, actionText: String) {
        updateAccessibilityInfo(
            view,
            overrideText = actionText,
            type = AccessibilityRequestType.CHANGE_CLICK_ACTION_LABEL
        )
    }

    /**
     * Sends a focus event from the decor view only while accessibility is enabled; otherwise
     * nothing happens.
     */
    fun setupInitialFocus(accessibilityManager: AccessibilityManager, decorView: View) {
        if (accessibilityManager.isEnabled) {
            decorView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    fun invokeAnnouncementOnce(
        accessibilityManager: AccessibilityManager,
        messageId: Int,
        announcement: String,
    ) {
        // The id is recorded even when accessibility is off and nothing was spoken, so that
        // message is not announced later until clearAnnouncementMap runs.
        if (announcementMap[messageId] == null) {
            invokeTalkbackAnnouncementEvent(accessibilityManager, announcement)
            announcementMap[messageId] = true
        }
    }

    /**
     * Forgets every recorded id so each message can be announced again.
     */
    fun clearAnnouncementMap() {
        announcementMap.clear()
    }

    fun invokeTalkbackAnnouncementEvent(
        accessibilityManager: AccessibilityManager,
        announcement: String,
    ) {
        // Does nothing while accessibility is disabled.
        if (accessibilityManager.isEnabled) {
            // From API 30 (R) the public constructor is used, where obtain is deprecated; older
            // versions fall back to obtain.
            val accessEvent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                AccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            } else {
                AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            }
            accessEvent.text.add(announcement)
            accessibilityManager.sendAccessibilityEvent(accessEvent)
        }
    }

    /**
     * Used here only by addChatUserRole for image and video messages.
     */
    private   fun updateRoleDescription(view: View, overrideText: String?) {
        updateAccessibilityInfo(
            view, overrideText = overrideText,
            type = AccessibilityRequestType.UPDATE_ROLE_DESCRIPTION
        )
    }


}
