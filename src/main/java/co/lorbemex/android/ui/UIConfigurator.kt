/*
 * Registers, when configure is called, a UjetUI implementation with EntryPointFactory that turns a
 * JSON style document into a ChatStyles object. The JSON is parsed by Uson into UjetStyles, and
 * each section under chat is read through null-safe chains and copied into the module manager's
 * domain style objects, bottom-up from fonts and borders to the final ChatStyles. A missing
 * section never aborts the build: its style object is still created, with null fields. The
 * exceptions are the visible flags of buttons and icons, which default to true. Only a null input
 * or a missing chat section yields null.
 */
package co.lorbemex.android.ui

import androidx.annotation.Keep
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.modulemanager.Configurable
import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.common.ui.domain.AgentMessageStyle
import co.lorbemex.android.modulemanager.common.ui.domain.BackButtonStyle
import co.lorbemex.android.modulemanager.common.ui.domain.BorderStyle
import co.lorbemex.android.modulemanager.common.ui.domain.ButtonStyle
import co.lorbemex.android.modulemanager.common.ui.domain.ChatHeaderStyle
import co.lorbemex.android.modulemanager.common.ui.domain.ChatInputBarStyle
import co.lorbemex.android.modulemanager.common.ui.domain.ChatInputFieldStyle
import co.lorbemex.android.modulemanager.common.ui.domain.ChatStyles
import co.lorbemex.android.modulemanager.common.ui.domain.ConsumerMessageStyle
import co.lorbemex.android.modulemanager.common.ui.domain.ContentCardStyle
import co.lorbemex.android.modulemanager.common.ui.domain.DividerStyle
import co.lorbemex.android.modulemanager.common.ui.domain.EndButtonStyle
import co.lorbemex.android.modulemanager.common.ui.domain.FontStyle
import co.lorbemex.android.modulemanager.common.ui.domain.IconStyle
import co.lorbemex.android.modulemanager.common.ui.domain.SendButtonStyle
import co.lorbemex.android.modulemanager.common.ui.domain.SystemMessageStyle
import co.lorbemex.android.modulemanager.common.ui.domain.TextStyle
import co.lorbemex.android.modulemanager.common.ui.domain.TimeStampStyle
import co.lorbemex.android.modulemanager.entrypoints.ui.UjetUI
import co.lorbemex.android.ui.domain.UjetStyles

@Keep
class UIConfigurator: Configurable {
    /**
     * The map is never read. Each call registers a new anonymous UjetUI under the UjetUI class
     * key, so the entry point exists only once configure has run.
     */
    override fun configure(configurationsMap: Map<String, Any>) {
        EntryPointFactory.registerEntryPoint(UjetUI::class.java, object: UjetUI{
            // Worked cases: a null json or "{}" (chat absent) returns null. {"chat":{}} returns a
            // full ChatStyles in which every defaulted visible flag is true and every other leaf
            // value is null.
            override fun buildChatStylesFromJson(json: String?): ChatStyles? {
                if(json ==null) return null
                val styles: UjetStyles? = Uson().fromJson(json, UjetStyles::class.java)
                // Past this check, styles and styles.chat are non-null, so each later chain can
                // only end in null at a deeper field.
                if (styles?.chat == null) return null
                // with on a nullable receiver makes this nullable. An absent backButton still
                // builds BackButtonStyle(true, null) rather than skipping the style.
                val backButtonStyle = with(styles?.chat?.backButton) {
                    BackButtonStyle(
                        this?.visible ?: true,
                       this?.image
                    )
                }

                // The header text is passed through unchanged, with no default. It is null
                // whenever chat.header or its textContent is absent.
                val headerText = styles?.chat?.header?.textContent
                val headerFontStyle = with(styles?.chat?.header?.font){
                    FontStyle(this?.colorReference, this?.style, this?.family,  this?.size)
                }

                // Unlike the button and icon visible flags, these two header flags get no default
                // and stay null when absent. Whatever ChatHeaderStyle or its consumer does with
                // null decides their effect.
                val messageTrayVisible = styles?.chat?.header?.messageTrayVisible
                val agentIconVisible = styles?.chat?.header?.agentIconVisible
                val dividerStyle = with(styles?.chat?.header?.divider) {
                    DividerStyle(this?.color,this?.width)
                }

                // The arguments are positional, so their order must match ChatHeaderStyle's
                // constructor: text, font, tray flag, icon flag, divider.
                val chatHeaderStyle = ChatHeaderStyle(headerText,headerFontStyle, messageTrayVisible, agentIconVisible, dividerStyle)

                // The end-chat button counts as visible unless the JSON sets visible explicitly.
                val endChatVisible = styles?.chat?.endChatButton?.visible ?: true
                val endChatFont = with(styles?.chat?.endChatButton?.font){
                    FontStyle(this?.colorReference, this?.style, this?.family, this?.size)
                }

                val endChatStyle = EndButtonStyle(endChatVisible, endChatFont)

                // System messages collect a font, a background, a corner radius and a border. They
                // also hold a nested buttonStyle, built just below.
                val systemMessageFont = with(styles?.chat?.systemMessages?.font){
                    FontStyle(this?.colorReference, this?.style, this?.family, this?.size)
                }
                val systemBackgroundColor = styles?.chat?.systemMessages?.backgroundColor
                val systemCornerRadius = styles?.chat?.systemMessages?.cornerRadius
                val systemBorder = with(styles?.chat?.systemMessages?.border){
                    BorderStyle(this?.color, this?.width)
                }
                // Each of these reads goes one level deeper, through buttonStyle. If buttonStyle
                // is absent, ButtonStyle still gets built with all four parts null or empty.
                val systemButtonBackground = styles?.chat?.systemMessages?.buttonStyle?.backgroundColor
                val systemButtonCornerRadius = styles?.chat?.systemMessages?.buttonStyle?.cornerRadius
                val systemButtonBorder = with(styles?.chat?.systemMessages?.buttonStyle?.border){
                    BorderStyle(this?.color, this?.width)
                }
                val systemButtonFont = with(styles?.chat?.systemMessages?.buttonStyle?.font){
                    FontStyle(this?.colorReference, this?.style, this?.family, this?.size)
                }

                val systemButtonStyle = ButtonStyle(systemButtonBackground, systemButtonCornerRadius, systemButtonBorder, systemButtonFont)

                // The nested button style is the last positional argument and the message font is
                // the fourth, following SystemMessageStyle's constructor order.
                val systemMessageStyle =  SystemMessageStyle(systemBackgroundColor, systemCornerRadius,systemBorder, systemMessageFont,systemButtonStyle)

                // Timestamps carry only a font, wrapped in TimeStampStyle.
                val timeStampFont = with(styles?.chat?.timeStamps?.font) {
                    FontStyle(this?.colorReference, this?.style, this?.family, this?.size)
                }
                val timeStampStyle = TimeStampStyle(timeStampFont)

                // Agent bubbles read the same shape as consumer bubbles below: background, radius,
                // border, font and icon.
                val agentBackgroundColor = styles?.chat?.agentMessageBubbles?.backgroundColor
                val agentCornerRadius = styles?.chat?.agentMessageBubbles?.cornerRadius

                val agentBorder = with(styles?.chat?.agentMessageBubbles?.border){
                    BorderStyle(this?.color, this?.width)
                }

                val agentFont = with(styles?.chat?.agentMessageBubbles?.font) {
                    FontStyle(this?.colorReference, this?.style, this?.family, this?.size)
                }

                // Bubble icons pass position as a fourth argument. The input-bar icons further
                // down omit it.
                val agentIconStyle = with(styles?.chat?.agentMessageBubbles?.icon) {
                    IconStyle(this?.visible ?: true, this?.icon, this?.size, this?.position)
                }

                // The font comes before the icon in the constructor order.
                val agentMessageStyle = AgentMessageStyle(agentBackgroundColor, agentCornerRadius, agentBorder, agentFont,agentIconStyle)

                // This mirrors the agent bubble block field for field, but reads
                // chat.consumerMessageBubbles and builds ConsumerMessageStyle.
                val consumerBackgroundColor = styles?.chat?.consumerMessageBubbles?.backgroundColor
                val consumerCornerRadius = styles?.chat?.consumerMessageBubbles?.cornerRadius

                val consumerBorder = with(styles?.chat?.consumerMessageBubbles?.border){
                    BorderStyle(this?.color, this?.width)
                }

                val consumerFont = with(styles?.chat?.consumerMessageBubbles?.font) {
                    FontStyle(this?.colorReference, this?.style, this?.family, this?.size)
                }

                val consumerIconStyle = with(styles?.chat?.consumerMessageBubbles?.icon) {
                    IconStyle(this?.visible ?: true, this?.icon, this?.size, this?.position)
                }

                val consumerMessageStyle = ConsumerMessageStyle(consumerBackgroundColor, consumerCornerRadius, consumerBorder, consumerFont,consumerIconStyle)

                // The input bar has its own background. The text field's settings live one level
                // deeper, under inputField.
                val inputBarBackgroundColor = styles?.chat?.userInputBar?.backgroundColor

                val inputFieldCornerRadius = styles?.chat?.userInputBar?.inputField?.cornerRadius

                val inputFieldCursorColor = styles?.chat?.userInputBar?.inputField?.cursorColor

                // The placeholder text is copied as given. An absent value stays null.
                val inputFieldPlaceholderText = styles?.chat?.userInputBar?.inputField?.placeholderText

                val inputFieldFont = with(styles?.chat?.userInputBar?.inputField?.font) {
                    FontStyle(this?.colorReference, this?.style, this?.family, this?.size)
                }

                val inputFieldBorder = with(styles?.chat?.userInputBar?.inputField?.border){
                    BorderStyle(this?.color, this?.width)
                }

                // The field style combines radius, cursor color, placeholder, font and border, in
                // that positional order.
                val inputFieldStyle = ChatInputFieldStyle(inputFieldCornerRadius,inputFieldCursorColor,inputFieldPlaceholderText,inputFieldFont,inputFieldBorder)

                // The bar's top border is separate from the input field's own border built above.
                val topBorder = with(styles?.chat?.userInputBar?.topBorder){
                    BorderStyle(this?.color, this?.width)
                }

                // These three IconStyle calls pass no position argument, unlike the bubble icons.
                // Each still defaults visible to true.
                val cameraIconStyle = with(styles?.chat?.userInputBar?.cameraIcon) {
                    IconStyle(this?.visible ?: true, this?.icon, this?.size)
                }

                val cobrowseIconStyle = with(styles?.chat?.userInputBar?.cobrowseIcon) {
                    IconStyle(this?.visible ?: true, this?.icon, this?.size)
                }

                val escalateIconStyle = with(styles?.chat?.userInputBar?.escalateIcon) {
                    IconStyle(this?.visible ?: true, this?.icon, this?.size)
                }

                // The send button defaults to visible, and carries an image and a text color
                // instead of a font.
                val sendButtonStyle = with(styles?.chat?.userInputBar?.sendButton) {
                    SendButtonStyle(this?.visible ?: true, this?.image, this?.textColor)
                }

                // The argument order matters: background, field, top border, then camera, cobrowse
                // and escalate icons, then send button.
                val chatInputBarStyle = ChatInputBarStyle(
                    inputBarBackgroundColor,
                    inputFieldStyle,
                    topBorder,
                    cameraIconStyle,
                    cobrowseIconStyle,
                    escalateIconStyle,
                    sendButtonStyle
                )

                // Content cards read background, radius, font and border, plus three text sections
                // built below.
                val cardBackgroundColor = styles?.chat?.contentCard?.backgroundColor

                val cardCornerRadius =  styles?.chat?.contentCard?.cornerRadius

                val cardFont = with(styles?.chat?.contentCard?.font) {
                    FontStyle(this?.colorReference, this?.style, this?.family, this?.size)
                }

                val cardBorder = with(styles?.chat?.contentCard?.border){
                    BorderStyle(this?.color, this?.width)
                }

                // Title, subtitle and body each wrap only a font in TextStyle. An absent section
                // gives a TextStyle holding a FontStyle of nulls.
                val titleFont = with(styles?.chat?.contentCard?.title?.font) {
                    FontStyle(this?.colorReference, this?.style, this?.family, this?.size)
                }
                val titleStyle = TextStyle(titleFont)

                val subtitleFont = with(styles?.chat?.contentCard?.subtitle?.font) {
                    FontStyle(this?.colorReference, this?.style, this?.family, this?.size)
                }
                val subtitleStyle = TextStyle(subtitleFont)

                val bodyFont = with(styles?.chat?.contentCard?.body?.font) {
                    FontStyle(this?.colorReference, this?.style, this?.family, this?.size)
                }
                val bodyStyle = TextStyle(bodyFont)

                // The card font precedes the border here, the reverse of the order in which both
                // were read.
                val contentCardStyle = ContentCardStyle(cardBackgroundColor,cardCornerRadius,cardFont,cardBorder,titleStyle,subtitleStyle,bodyStyle)

                // The nine section styles are passed positionally in ChatStyles' constructor
                // order. None of them is ever null at this point, even when its JSON section was
                // absent.
                return ChatStyles(
                    backButtonStyle,
                    chatHeaderStyle,
                    endChatStyle,
                    systemMessageStyle,
                    timeStampStyle,
                    agentMessageStyle,
                    consumerMessageStyle,
                    chatInputBarStyle,
                    contentCardStyle
                )
            }
        })
    }
}
