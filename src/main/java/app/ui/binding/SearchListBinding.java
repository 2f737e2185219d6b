/*
 * Gives typed access to a searchable list layout rooted in a LinearLayout: title and message
 * TextViews, header and content LinearLayouts, an icon, an AppCompat SearchView, an NDSpinner and
 * an EmptyRecyclerView. inflate builds R.layout.search_list with or without a parent and passes
 * its root to bind. bind finds all eight children by id in a fixed order and throws a
 * NullPointerException naming the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;
import com.mitavik.android.client.utils.EmptyRecyclerView;
import com.mitavik.android.client.views.NDSpinner;

public final class SearchListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView message;

    @NonNull
    public final EmptyRecyclerView recyclerView;

    @NonNull
    public final SearchView searchView;

    @NonNull
    public final NDSpinner spinner;

    @NonNull
    public final TextView title;

    /**
     * Only bind calls this, after all lookups succeed, and the parameters follow bind's lookup
     * order. title and message share TextView, and header and content share LinearLayout, so
     * swapping either pair would compile but bind the wrong views.
     */
    private SearchListBinding(@NonNull LinearLayout root, @NonNull TextView title,
            @NonNull LinearLayout header, @NonNull ImageView icon, @NonNull LinearLayout content,
            @NonNull TextView message, @NonNull SearchView searchView, @NonNull NDSpinner spinner,
            @NonNull EmptyRecyclerView recyclerView) {
        this.root = root;
        this.title = title;
        this.header = header;
        this.icon = icon;
        this.content = content;
        this.message = message;
        this.searchView = searchView;
        this.spinner = spinner;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attach, which leaves the returned root
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout root. When a parent is
        // given it still supplies layout parameters, and attaching is done by addView below.
        View root = inflater.inflate(R.layout.search_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups go title, header, icon, content, message, search_view, spinner, recycler_view. If
     * both icon and spinner are absent, the exception names icon, because the search stops at the
     * first failure.
     */
    @NonNull
    public static SearchListBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            // The ids search_view and recycler_view use snake_case while the fields are camelCase,
            // so renaming a field does not change which id is looked up.
            id = R.id.search_view;
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.spinner;
            NDSpinner spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            EmptyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root is cast only here, so a root of another type passes every lookup before
            // failing with ClassCastException.
            return new SearchListBinding((LinearLayout) rootView, title, header, icon, content,
                    message, searchView, spinner, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
