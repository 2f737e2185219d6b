/*
 * Gives typed access to a checkable item layout rooted in a ConstraintLayout with a CheckBox, an
 * ImageView, a FrameLayout and a TextView label. bind finds these children by id and throws,
 * naming the first one absent. contentLayout is not looked up; it is the root view itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

public final class CheckableItemBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final CheckBox checkBox;

    /**
     * Refers to the same object as root, so changes made through either one affect the same view.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    private CheckableItemBinding2(@NonNull ConstraintLayout root, @NonNull CheckBox checkBox,
            @NonNull ConstraintLayout contentLayout, @NonNull ImageView icon,
            @NonNull FrameLayout frame, @NonNull TextView label) {
        this.root = root;
        this.checkBox = checkBox;
        this.contentLayout = contentLayout;
        this.icon = icon;
        this.frame = frame;
        this.label = label;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CheckableItemBinding2 bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.checkbox;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            // Unlike the lookups around it, this step cannot break to the error because it is a
            // cast. A root that is not a ConstraintLayout throws ClassCastException here, after
            // the checkbox has been found but before the icon is looked up.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.item_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.frame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            return new CheckableItemBinding2((ConstraintLayout) rootView, checkBox, contentLayout,
                    icon, frame, label);
        }
        // id names whichever of checkbox, item_icon, frame or label was checked last, which is the
        // one that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
