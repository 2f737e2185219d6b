/*
 * Gathers the search bar's clear button, divider, text input, avatar, badge and two generic
 * leading and trailing views from a ConstraintLayout root. inflate builds the layout unattached,
 * adds it to the parent only when asked, and hands it to bind. bind looks up the seven children by
 * ID in field order and throws NullPointerException naming the first one absent. The root appears
 * both as container and through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import res.DesignNavIds;
import res.LayoutIds;

public final class SearchBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageButton clearButton;
    /**
     * divider, leadingView and trailingView are typed as plain View, so any widget under their IDs
     * is accepted. Code that needs a narrower type must cast it.
     */
    @NonNull
    public final View divider;
    /**
     * searchInput is cast to EditText at assignment in bind. A plain TextView under searchBarInput
     * throws ClassCastException there.
     */
    @NonNull
    public final EditText searchInput;
    /**
     * container is the root itself, not a child found by ID.
     */
    @NonNull
    public final ConstraintLayout container;
    /**
     * avatar and badge must be ShapeableImageView instances. The implicit cast at assignment in
     * bind rejects a plain ImageView with ClassCastException.
     */
    @NonNull
    public final ShapeableImageView avatar;
    @NonNull
    public final View leadingView;
    @NonNull
    public final View trailingView;
    @NonNull
    public final ShapeableImageView badge;


    private SearchBarBinding(@NonNull ConstraintLayout rootLayout,
                             @NonNull ImageButton clearButton,
                             @NonNull View divider,
                             @NonNull EditText searchInput,
                             @NonNull ConstraintLayout container,
                             @NonNull ShapeableImageView avatar,
                             @NonNull View leadingView,
                             @NonNull View trailingView,
                             @NonNull ShapeableImageView badge) {
        this.rootLayout = rootLayout;
        this.clearButton = clearButton;
        this.divider = divider;
        this.searchInput = searchInput;
        this.container = container;
        this.avatar = avatar;
        this.leadingView = leadingView;
        this.trailingView = trailingView;
        this.badge = badge;
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View view) {
        int id = DesignNavIds.searchBarClearButton;
        ImageButton clearButton = ViewBindings.findChildViewById(view, id);
        if(clearButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.searchBarDivider;
        View divider = ViewBindings.findChildViewById(view, id);
        if(divider == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.searchBarInput;
        // Lookups follow field order: clear button, divider, input, then avatar, leading, trailing
        // and badge. The first absent one ends bind.
        EditText editText = ViewBindings.findChildViewById(view, id);
        if(editText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The cast runs after the first three lookups. A root of the wrong type that holds the
        // clear button, divider and input fails here before the avatar is searched.
        ConstraintLayout rootLayout = (ConstraintLayout) view;
        id = DesignNavIds.searchBarAvatar;
        ShapeableImageView avatar = ViewBindings.findChildViewById(view, id);
        if (avatar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.searchBarLeadingView;
        View leadingView = ViewBindings.findChildViewById(view, id);
        if(leadingView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.searchBarTrailingView;
        View trailingView = ViewBindings.findChildViewById(view, id);
        if(trailingView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.searchBarBadge;
        ShapeableImageView badge = ViewBindings.findChildViewById(view, id);
        if (badge == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // rootLayout is passed for both the root and container arguments, so the two fields always
        // name the same ConstraintLayout.
        return new SearchBarBinding(rootLayout, clearButton, divider, editText, rootLayout, avatar,
                leadingView, trailingView, badge);
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Inflating against the parent without attaching gives the root the parent's layout
        // params. The attachToParent branch then attaches it and needs a non-null parent.
        View root = inflater.inflate(LayoutIds.searchBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same view as container.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
