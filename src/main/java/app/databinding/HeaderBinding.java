/*
 * Binds an already built header tree: a ConstraintLayout root with a close ImageButton, a
 * constraint Group and five text views. There is only a bind method, so the tree must come from
 * elsewhere; ToolbarBinding2 binds the header it finds inside its app bar. Lookups run close
 * button, then group, then text1 to text5. The first missing ID throws NullPointerException naming
 * it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.DesignNavIds;

public final class HeaderBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageButton closeButton;

    /**
     * container is the root view itself, stored again under a public name.
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * details holds the Group found under headerDetailsGroup. Changing its visibility also changes
     * the views it references.
     */
    @NonNull
    public final Group details;

    /**
     * text1 to text5 map to headerText1 to headerText5 in bind, in that order.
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

    private HeaderBinding(@NonNull ConstraintLayout rootLayout,
                          @NonNull ImageButton closeButton,
                          @NonNull ConstraintLayout container,
                          @NonNull Group details,
                          @NonNull TextView text1,
                          @NonNull TextView text2,
                          @NonNull TextView text3,
                          @NonNull TextView text4,
                          @NonNull TextView text5) {
        this.rootLayout = rootLayout;
        this.closeButton = closeButton;
        this.container = container;
        this.details = details;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
    }

    @NonNull
    public static HeaderBinding bind(@NonNull View view) {
        int id = DesignNavIds.headerCloseButton;
        // The assignment casts the found view to ImageButton. A different widget type under this
        // ID throws ClassCastException instead of NullPointerException.
        ImageButton closeButton = ViewBindings.findChildViewById(view, id);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The cast runs after the close button lookup. A non-ConstraintLayout root that lacks the
        // close button reports the button. One that has it fails here with ClassCastException.
        ConstraintLayout container = (ConstraintLayout) view;
        id = DesignNavIds.headerDetailsGroup;
        Group group = ViewBindings.findChildViewById(view, id);
        if (group == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.headerText1;
        TextView text1 = ViewBindings.findChildViewById(view, id);
        if(text1 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.headerText2;
        TextView text2 = ViewBindings.findChildViewById(view, id);
        if(text2 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.headerText3;
        TextView text3 = ViewBindings.findChildViewById(view, id);
        if(text3 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.headerText4;
        TextView text4 = ViewBindings.findChildViewById(view, id);
        if(text4 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.headerText5;
        TextView text5 = ViewBindings.findChildViewById(view, id);
        if(text5 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // container is passed both as the root and as the container field, so getRoot and
        // container return one object.
        return new HeaderBinding(container, closeButton, container, group,
                text1,text2,text3,text4,text5);
    }

    /**
     * Returns the header root. When ToolbarBinding2 creates this binding, that root is a child
     * view inside the app bar.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
