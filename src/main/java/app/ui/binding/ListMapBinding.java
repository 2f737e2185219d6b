/*
 * Gives typed access to a screen layout rooted in a LinearLayout that combines a title and
 * subtitle, an empty-state TextView, an EmptyRecyclerView list, a MapView, and header and footer
 * LinearLayouts. The one-argument inflate delegates to the three-argument form with no parent.
 * That form inflates R.layout.list_map, optionally attaches it, and passes the root to bind. bind
 * resolves all seven children by id and throws naming the first one absent, so a returned object
 * never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.mitavik.android.client.R;
import com.mitavik.android.client.utils.EmptyRecyclerView;

public final class ListMapBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final MapView mapView;

    @NonNull
    public final EmptyRecyclerView recyclerView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    private ListMapBinding(@NonNull LinearLayout root, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView emptyText,
            @NonNull EmptyRecyclerView recyclerView, @NonNull MapView mapView,
            @NonNull LinearLayout headerLayout, @NonNull LinearLayout footerLayout) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
        this.mapView = mapView;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ListMapBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflated root gets no layout parameters from a container and
        // nothing is attached. The root stays detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListMapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root rather than parent, which is
        // what bind requires. The optional attach happens in the next step.
        View root = inflater.inflate(R.layout.list_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListMapBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        missingId: {
            // Layout ids here mix snake_case and camelCase (title_text, emptyText), so field names
            // do not always match their ids. The order title, subtitle, empty text, list, map,
            // header, footer decides which missing id is reported.
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.emptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            EmptyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.mapView;
            MapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            id = R.id.header_layout;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.footer_layout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // The root is cast only after all seven lookups succeed, so a root that is not a
            // LinearLayout throws ClassCastException instead of the missing-view error.
            return new ListMapBinding((LinearLayout) rootView, titleText, subtitleText, emptyText,
                    recyclerView, mapView, headerLayout, footerLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
