/*
 * Binds the toolbar_flow layout by finding nine child views by id and keeping typed, final
 * references to them. inflate creates the layout and forwards its root to bind, which may also be
 * used on an existing tree. When any lookup fails, bind throws a NullPointerException naming that
 * id, so callers never get a partly filled binding. The root is cast to ConstraintLayout when the
 * binding is built.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import app.navigation3.R;

/**
 * Only bind creates instances, since the constructor is private, and it does so after every child
 * lookup has succeeded.
 */
public final class ToolbarFlowBinding implements ViewBinding {
    /**
     * The bound root, returned by getRoot; unlike the form bindings, no public field exposes it a
     * second time.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final MaterialButton materialButton;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Typed as ShapeableImageView, so the view with the image_view id must be that class.
     */
    @NonNull
    public final ShapeableImageView imageView;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final Flow buttonFlow;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Stores the references without checking them; bind's null checks are what guarantee each
     * field is set.
     */
    private ToolbarFlowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headerText,
            @NonNull Button actionButton, @NonNull MaterialButton materialButton, @NonNull ProgressBar progressBar,
            @NonNull ShapeableImageView imageView, @NonNull Button confirmButton, @NonNull Flow buttonFlow,
            @NonNull TextView footerText, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.headerText = headerText;
        this.actionButton = actionButton;
        this.materialButton = materialButton;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.confirmButton = confirmButton;
        this.buttonFlow = buttonFlow;
        this.footerText = footerText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflation never attaches directly; the root is added to parent afterwards only if
     * attachToParent is true, which then requires parent to be non-null.
     */
    @NonNull
    public static ToolbarFlowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.toolbar_flow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Visits the nine ids in order and stops at the first one that is not found. For instance, if
     * image_view is missing, id holds R.id.image_view when control leaves the block. The exception
     * names image_view, and confirm_button and the later ids are never searched.
     */
    @NonNull
    public static ToolbarFlowBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a failed lookup can report it.
        int id;
        missingId: {
            id = R.id.header_text;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.action_button;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.material_button;
            MaterialButton materialButton = ViewBindings.findChildViewById(rootView, id);
            if (materialButton == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.image_view;
            ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.button_flow;
            Flow buttonFlow = ViewBindings.findChildViewById(rootView, id);
            if (buttonFlow == null) {
                break missingId;
            }

            id = R.id.footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast only here, after all nine lookups, so a missing child is reported
            // before a root of the wrong type would throw ClassCastException.
            return new ToolbarFlowBinding((ConstraintLayout) rootView, headerText, actionButton, materialButton,
                    progressBar, imageView, confirmButton, buttonFlow, footerText, toolbar
            );
        }
        // The id left in place by the failed step is turned into its resource name so the message
        // shows a readable name rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
