/*
 * Binds the details layout, a ConstraintLayout root holding a constraint Group and eight text
 * views, each kept in a public final field. bind casts the root first, then looks up the group and
 * text1 to text8 by ID in that order. It throws NullPointerException for the first ID that is
 * absent. inflate inflates the layout and passes its root to bind. The root is reachable both
 * through container and through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.DesignNavIds;
import res.LayoutIds;

public final class DetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * container is the root itself, not a nested layout found by ID.
     */
    @NonNull
    public final ConstraintLayout container;
    /**
     * A ConstraintLayout Group applies its visibility to the views it references. Hiding this
     * field therefore hides those views too, not only the Group.
     */
    @NonNull
    public final Group group;
    /**
     * text1 to text8 are paired with the IDs detailsText1 to detailsText8 in bind. Their numbering
     * follows those IDs, and this class says nothing about their order on screen.
     */
    @NonNull
    public final TextView text1;
    @NonNull
    public final TextView text2;
    @NonNull
    public final TextView text3;
    @NonNull
    public final TextView text4;
    @NonNull
    public final TextView text5;
    @NonNull
    public final TextView text6;
    @NonNull
    public final TextView text7;
    @NonNull
    public final TextView text8;

    private DetailsBinding(@NonNull ConstraintLayout rootLayout,
                           @NonNull ConstraintLayout container,
                           @NonNull Group group,
                           @NonNull TextView text1,
                           @NonNull TextView text2,
                           @NonNull TextView text3,
                           @NonNull TextView text4,
                           @NonNull TextView text5,
                           @NonNull TextView text6,
                           @NonNull TextView text7,
                           @NonNull TextView text8) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.group = group;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
    }

    @NonNull
    public static DetailsBinding bind(@NonNull View view) {
        // The cast comes before any lookup. A root that is not a ConstraintLayout fails with
        // ClassCastException even when every child ID is present.
        ConstraintLayout container = (ConstraintLayout) view;
        // The search descends into each child's subtree, so the Group is found even when it sits
        // inside a nested layout.
        int id = DesignNavIds.detailsGroup;
        Group group = ViewBindings.findChildViewById(view, id);
        if (group == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.detailsText1;
        TextView text1 = ViewBindings.findChildViewById(view, id);
        if (text1 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.detailsText2;
        TextView text2 = ViewBindings.findChildViewById(view, id);
        if (text2 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.detailsText3;
        TextView text3 = ViewBindings.findChildViewById(view, id);
        if (text3 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.detailsText4;
        TextView text4 = ViewBindings.findChildViewById(view, id);
        if (text4 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.detailsText5;
        TextView text5 = ViewBindings.findChildViewById(view, id);
        if (text5 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.detailsText6;
        TextView text6 = ViewBindings.findChildViewById(view, id);
        if (text6 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.detailsText7;
        TextView text7 = ViewBindings.findChildViewById(view, id);
        if (text7 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.detailsText8;
        TextView text8 = ViewBindings.findChildViewById(view, id);
        if (text8 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // container fills both the rootLayout and the container arguments, so the two fields
        // always hold the same view.
        return new DetailsBinding(container, container, group, text1, text2, text3,
                text4, text5, text6, text7, text8);
    }

    @NonNull
    public static DetailsBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // The root is never attached during inflation. Attaching happens only through addView,
        // which requires a parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same ConstraintLayout that the container field holds.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
