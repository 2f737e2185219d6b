/*
 * Collects the icon, action button, frame and four text views of the card-action layout into final
 * fields, so a screen can set text and listeners without repeated lookups. inflate builds the
 * layout detached, adds it to the parent only when asked, then delegates to bind. bind walks the
 * required IDs in a fixed order and throws NullPointerException naming the first one that is
 * absent. The root ConstraintLayout is stored twice: once as the private root behind getRoot and
 * once as the public contentContainer.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import res.DesignNavIds;
import res.LayoutIds;

public final class CardActionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView icon;
    @NonNull
    public final MaterialButton actionButton;
    /**
     * contentContainer is not looked up by ID. It is the root ConstraintLayout itself, so changes
     * made through it or through getRoot affect the same view.
     */
    @NonNull
    public final ConstraintLayout contentContainer;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView caption;
    @NonNull
    public final TextView footer;

    private CardActionBinding(@NonNull ConstraintLayout rootLayout,
                              @NonNull ImageView icon,
                              @NonNull MaterialButton actionButton,
                              @NonNull ConstraintLayout container,
                              @NonNull FrameLayout frame,
                              @NonNull TextView title,
                              @NonNull TextView subtitle,
                              @NonNull TextView caption,
                              @NonNull TextView footer) {
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.actionButton = actionButton;
        this.contentContainer = container;
        this.frame = frame;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
        this.footer = footer;
    }

    @NonNull
    public static CardActionBinding bind(@NonNull View view) {
        // findChildViewById searches the children of the given view and their subtrees, not the
        // view itself. An ID placed on the root would not match and would throw here.
        int id = DesignNavIds.cardActionIcon;
        // The result is cast to the declared type at assignment. A different widget type under
        // this ID throws ClassCastException rather than returning null.
        ImageView iconView = ViewBindings.findChildViewById(view, id);
        if (iconView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.cardActionButton;
        MaterialButton action = ViewBindings.findChildViewById(view, id);
        if(action == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The cast runs after the icon and button lookups. A root that is a FrameLayout but holds
        // both of those fails here with ClassCastException, before the frame is searched. If the
        // icon is missing, the icon is reported instead.
        ConstraintLayout container = (ConstraintLayout) view;
        id = DesignNavIds.cardActionFrame;
        FrameLayout frameLayout = ViewBindings.findChildViewById(view, id);
        if(frameLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.cardActionTitle;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if(titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.cardActionSubtitle;
        TextView subtitleText = ViewBindings.findChildViewById(view, id);
        if(subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.cardActionCaption;
        TextView captionText = ViewBindings.findChildViewById(view, id);
        if(captionText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.cardActionFooter;
        TextView footerText = ViewBindings.findChildViewById(view, id);
        if(footerText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // container is passed as both the root argument and the container argument. That is why
        // rootLayout and contentContainer always refer to one view.
        return new CardActionBinding(container, iconView, action, container,
                frameLayout, titleText, subtitleText, captionText, footerText);
    }

    @NonNull
    public static CardActionBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Inflating with the parent but without attaching lets the root take layout params from
        // that parent. The addView below does the attaching and needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.cardAction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same instance as contentContainer.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
