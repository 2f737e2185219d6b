/*
 * Gives typed access to a panel layout rooted in a ConstraintLayout that holds a Button, a
 * constraint Flow helper, a TextView and a MaterialButton. inflate builds the layout from
 * R.layout.button_panel, optionally adds it to a parent, then hands it to bind. bind finds each
 * child by id and throws, naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavik.android.client.R;

public final class ButtonPanelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Button button;

    @NonNull
    public final Flow flow;

    @NonNull
    public final MaterialButton materialButton;

    @NonNull
    public final TextView text;

    private ButtonPanelBinding(@NonNull ConstraintLayout root, @NonNull Button button,
            @NonNull Flow flow, @NonNull TextView text, @NonNull MaterialButton materialButton) {
        this.root = root;
        this.button = button;
        this.flow = flow;
        this.text = text;
        this.materialButton = materialButton;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater use the parent for layout parameters without
        // attaching. The returned view is therefore the layout root itself, which is what bind
        // needs, and attaching is done separately below.
        View root = inflater.inflate(R.layout.button_panel, parent, false);
        if (attachToParent) {
            // Attaching needs a non-null parent. With attachToParent false, parent may be null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run button, flow, text, materialButton. The id of the first one not found goes into
     * the NullPointerException message, and the root is cast to ConstraintLayout only after all
     * four are found.
     */
    @NonNull
    public static ButtonPanelBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.flow;
            Flow flow = ViewBindings.findChildViewById(rootView, id);
            if (flow == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.materialButton;
            MaterialButton materialButton = ViewBindings.findChildViewById(rootView, id);
            if (materialButton == null) {
                break missingId;
            }

            return new ButtonPanelBinding((ConstraintLayout) rootView, button, flow, text,
                    materialButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
