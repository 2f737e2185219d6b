package res;

import androidx.annotation.LayoutRes;

import com.mitavik.android.client.R;

/**
 * Layout ids of the shared design views bound in app.databinding.
 */
public final class LayoutIds {
    @LayoutRes
    public static final int action = R.layout.action;

    @LayoutRes
    public static final int animatedMessage = R.layout.animated_message;

    @LayoutRes
    public static final int button_panel = R.layout.design_button_panel;

    @LayoutRes
    public static final int card = R.layout.card;

    @LayoutRes
    public static final int cardAction = R.layout.card_action;

    @LayoutRes
    public static final int details = R.layout.details;

    @LayoutRes
    public static final int image_text = R.layout.image_text;

    @LayoutRes
    public static final int searchBar = R.layout.search_bar;

    @LayoutRes
    public static final int spinner_list = R.layout.spinner_list;

    @LayoutRes
    public static final int summary = R.layout.summary;

    @LayoutRes
    public static final int messageList = R.layout.message_list;
}
