/*
 * Wraps a row layout rooted in a RelativeLayout and gives typed access to six of its children: an
 * icon, two MaterialButtons, a LinearLayout container and two TextViews. bind looks up each child
 * by resource id in a fixed order. It either builds the wrapper or throws, naming the first
 * missing view, so every field of a returned object is non-null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavik.android.client.R;

public final class ActionRowBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView titleText;

    /**
     * Only bind calls this. The parameters follow bind's lookup order, not the field order, and
     * two pairs share a type. Swapping the button or text arguments would still compile but would
     * bind the wrong views.
     */
    private ActionRowBinding(@NonNull RelativeLayout root, @NonNull ImageView icon,
            @NonNull MaterialButton primaryButton, @NonNull LinearLayout container,
            @NonNull TextView titleText, @NonNull MaterialButton secondaryButton,
            @NonNull TextView subtitleText) {
        this.root = root;
        this.icon = icon;
        this.primaryButton = primaryButton;
        this.container = container;
        this.titleText = titleText;
        this.secondaryButton = secondaryButton;
        this.subtitleText = subtitleText;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * The first absent id in lookup order is the one reported. With container and subtitleText
     * both missing, the search stops at container.
     */
    @NonNull
    public static ActionRowBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.action_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.primaryButton;
            MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.secondaryButton;
            MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root is cast only after all lookups pass, so a root that is not a RelativeLayout
            // throws ClassCastException rather than the missing-view error.
            return new ActionRowBinding((RelativeLayout) rootView, icon, primaryButton, container,
                    titleText, secondaryButton, subtitleText);
        }
        // This is reached only through a break, with id still set to the lookup that failed.
        // getResourceName turns that id into a readable package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
