/*
 * Binds the summary layout, a LinearLayout root whose five MaterialTextView children are kept in
 * text1 to text5. bind casts the root first, then finds each text view by ID in order and throws
 * NullPointerException naming the first absent one. inflate builds the layout and delegates to
 * bind. container and getRoot return the same LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import res.DesignNavIds;
import res.LayoutIds;

public final class SummaryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * container is the root LinearLayout itself, not a nested layout.
     */
    @NonNull
    public final LinearLayout container;
    /**
     * The fields are typed MaterialTextView. A plain TextView under summaryText1 to summaryText5
     * fails the cast at assignment in bind, even though the lookup finds it.
     */
    @NonNull
    public final MaterialTextView text1;
    @NonNull
    public final MaterialTextView text2;
    @NonNull
    public final MaterialTextView text3;
    @NonNull
    public final MaterialTextView text4;
    @NonNull
    public final MaterialTextView text5;

    private SummaryBinding(@NonNull LinearLayout rootLayout,
                           @NonNull LinearLayout container,
                           @NonNull MaterialTextView text1,
                           @NonNull MaterialTextView text2,
                           @NonNull MaterialTextView text3,
                           @NonNull MaterialTextView text4,
                           @NonNull MaterialTextView text5) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
    }

    @NonNull
    public static SummaryBinding bind(@NonNull View view) {
        // The cast happens before any lookup. A root that is not a LinearLayout fails with
        // ClassCastException even when all five text IDs exist under it.
        LinearLayout container = ((LinearLayout) view);
        // IDs are checked summaryText1 to summaryText5 in order. With text3 and text5 both
        // missing, only text3 is named in the exception.
        int id = DesignNavIds.summaryText1;
        MaterialTextView text1 = ViewBindings.findChildViewById(view, id);
        if (text1 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.summaryText2;
        MaterialTextView text2 = ViewBindings.findChildViewById(view, id);
        if (text2 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.summaryText3;
        MaterialTextView text3 = ViewBindings.findChildViewById(view, id);
        if (text3 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.summaryText4;
        MaterialTextView text4 = ViewBindings.findChildViewById(view, id);
        if (text4 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.summaryText5;
        MaterialTextView text5 = ViewBindings.findChildViewById(view, id);
        if (text5 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // container fills both root and container, which keeps the two fields on one instance.
        return new SummaryBinding(container, container, text1, text2, text3, text4, text5);
    }

    @NonNull
    public static SummaryBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // The root is not attached during inflation. Attaching happens only through addView, so a
        // true attachToParent requires a non-null parent.
        View root = inflater.inflate(LayoutIds.summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the root LinearLayout, the same object as container.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
