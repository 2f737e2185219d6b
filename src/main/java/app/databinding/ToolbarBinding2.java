/*
 * Binds an AppBarLayout that holds a header and a Toolbar. The header child is bound through
 * HeaderBinding.bind, so its close button, group and five texts are checked as part of this bind.
 * There is only a bind method, and the root is held both as appBar and behind getRoot.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import res.DesignNavIds;

public final class ToolbarBinding2 implements ViewBinding {


    @NonNull
    private final AppBarLayout rootAppBar;

    @NonNull
    public final AppBarLayout appBar;
    /**
     * content is a HeaderBinding, so the header's views are reached through its fields, for
     * example content.closeButton.
     */
    @NonNull
    public final HeaderBinding content;
    @NonNull
    public final Toolbar toolbar;

    private ToolbarBinding2(@NonNull AppBarLayout rootAppBar,
                            @NonNull AppBarLayout appBar,
                            @NonNull HeaderBinding content,
                            @NonNull Toolbar toolbar) {
        this.rootAppBar = rootAppBar;
        this.appBar = appBar;
        this.content = content;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ToolbarBinding2 bind(@NonNull View view) {
        // The cast comes first, so a root that is not an AppBarLayout fails with
        // ClassCastException before any child is searched.
        AppBarLayout appBarLayout = (AppBarLayout) view;
        int id = DesignNavIds.appBarContent;
        View content = ViewBindings.findChildViewById(view, id);
        if(content == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The header is bound before the toolbar is searched. The child under appBarContent must
        // be a ConstraintLayout with every header ID, or the exception from HeaderBinding.bind
        // comes out here.
        HeaderBinding contentBinding = HeaderBinding.bind(content);
        id = DesignNavIds.appBarToolbar;
        // This must be the androidx Toolbar. A platform Toolbar under appBarToolbar fails the cast
        // at assignment.
        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
        if(toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // appBarLayout is passed for both rootAppBar and appBar, so getRoot and appBar return the
        // same view.
        return new ToolbarBinding2(appBarLayout, appBarLayout, contentBinding, toolbar);
    }

    @NonNull
    @Override
    public AppBarLayout getRoot() {
        return rootAppBar;
    }
}
