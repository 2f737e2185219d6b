package res;

import androidx.annotation.IdRes;

import com.mitavik.android.client.R;

/**
 * View ids of the shared design views bound in app.databinding.
 */
public final class DesignNavIds {
    @IdRes
    public static final int action_first_button = R.id.action_first_button;

    @IdRes
    public static final int action_second_button = R.id.action_second_button;

    @IdRes
    public static final int action_subtitle = R.id.action_subtitle;

    @IdRes
    public static final int action_title = R.id.action_title;

    @IdRes
    public static final int animatedMessageAnimation = R.id.animated_message_animation;

    @IdRes
    public static final int animatedMessageSubtitle = R.id.animated_message_subtitle;

    @IdRes
    public static final int animatedMessageTitle = R.id.animated_message_title;

    @IdRes
    public static final int appBarContent = R.id.app_bar_content;

    @IdRes
    public static final int appBarToolbar = R.id.app_bar_toolbar;

    @IdRes
    public static final int cancel_button = R.id.cancel_button;

    @IdRes
    public static final int cardActionButton = R.id.card_action_button;

    @IdRes
    public static final int cardActionCaption = R.id.card_action_caption;

    @IdRes
    public static final int cardActionFooter = R.id.card_action_footer;

    @IdRes
    public static final int cardActionFrame = R.id.card_action_frame;

    @IdRes
    public static final int cardActionIcon = R.id.card_action_icon;

    @IdRes
    public static final int cardActionSubtitle = R.id.card_action_subtitle;

    @IdRes
    public static final int cardActionTitle = R.id.card_action_title;

    @IdRes
    public static final int card_footer = R.id.card_footer;

    @IdRes
    public static final int card_image = R.id.card_image;

    @IdRes
    public static final int card_subtitle = R.id.card_subtitle;

    @IdRes
    public static final int card_title = R.id.card_title;

    @IdRes
    public static final int collapsing_toolbar = R.id.collapsing_toolbar;

    @IdRes
    public static final int confirm_button = R.id.confirm_button;

    @IdRes
    public static final int content_app_bar = R.id.content_app_bar;

    @IdRes
    public static final int content_layout = R.id.content_layout;

    @IdRes
    public static final int detailsGroup = R.id.details_group;

    @IdRes
    public static final int detailsText1 = R.id.details_text1;

    @IdRes
    public static final int detailsText2 = R.id.details_text2;

    @IdRes
    public static final int detailsText3 = R.id.details_text3;

    @IdRes
    public static final int detailsText4 = R.id.details_text4;

    @IdRes
    public static final int detailsText5 = R.id.details_text5;

    @IdRes
    public static final int detailsText6 = R.id.details_text6;

    @IdRes
    public static final int detailsText7 = R.id.details_text7;

    @IdRes
    public static final int detailsText8 = R.id.details_text8;

    @IdRes
    public static final int footer_button = R.id.footer_button;

    @IdRes
    public static final int headerCloseButton = R.id.header_close_button;

    @IdRes
    public static final int headerDetailsGroup = R.id.header_details_group;

    @IdRes
    public static final int headerText1 = R.id.header_text1;

    @IdRes
    public static final int headerText2 = R.id.header_text2;

    @IdRes
    public static final int headerText3 = R.id.header_text3;

    @IdRes
    public static final int headerText4 = R.id.header_text4;

    @IdRes
    public static final int headerText5 = R.id.header_text5;

    @IdRes
    public static final int image_text_icon = R.id.image_text_icon;

    @IdRes
    public static final int image_text_title = R.id.image_text_title;

    @IdRes
    public static final int item_list = R.id.item_list;

    @IdRes
    public static final int left_button = R.id.left_button;

    @IdRes
    public static final int loading_button = R.id.loading_button;

    @IdRes
    public static final int material_toolbar = R.id.material_toolbar;

    @IdRes
    public static final int primary_button = R.id.primary_button;

    @IdRes
    public static final int quaternary_button = R.id.quaternary_button;

    @IdRes
    public static final int reset_button = R.id.reset_button;

    @IdRes
    public static final int right_button = R.id.right_button;

    @IdRes
    public static final int searchBarAvatar = R.id.search_bar_avatar;

    @IdRes
    public static final int searchBarBadge = R.id.search_bar_badge;

    @IdRes
    public static final int searchBarClearButton = R.id.search_bar_clear_button;

    @IdRes
    public static final int searchBarDivider = R.id.search_bar_divider;

    @IdRes
    public static final int searchBarInput = R.id.search_bar_input;

    @IdRes
    public static final int searchBarLeadingView = R.id.search_bar_leading_view;

    @IdRes
    public static final int searchBarTrailingView = R.id.search_bar_trailing_view;

    @IdRes
    public static final int secondary_button = R.id.secondary_button;

    @IdRes
    public static final int spinner = R.id.spinner;

    @IdRes
    public static final int summaryText1 = R.id.summary_text1;

    @IdRes
    public static final int summaryText2 = R.id.summary_text2;

    @IdRes
    public static final int summaryText3 = R.id.summary_text3;

    @IdRes
    public static final int summaryText4 = R.id.summary_text4;

    @IdRes
    public static final int summaryText5 = R.id.summary_text5;

    @IdRes
    public static final int tertiary_button = R.id.tertiary_button;

    @IdRes
    public static final int toggle_group = R.id.toggle_group;

    @IdRes
    public static final int toolbar = R.id.toolbar;

    @IdRes
    public static final int messageListTitleBar = R.id.message_list_title_bar;

    @IdRes
    public static final int messageListMessage1 = R.id.message_list_message1;

    @IdRes
    public static final int messageListMessage2 = R.id.message_list_message2;

    @IdRes
    public static final int messageListMessage3 = R.id.message_list_message3;

    @IdRes
    public static final int messageListMessage4 = R.id.message_list_message4;

    @IdRes
    public static final int messageListMessage5 = R.id.message_list_message5;

    @IdRes
    public static final int messageListMessage6 = R.id.message_list_message6;

    @IdRes
    public static final int messageListMessage7 = R.id.message_list_message7;

    @IdRes
    public static final int messageListMessage8 = R.id.message_list_message8;
}
