/*
 * Wraps the sign_up_form layout in an object whose final fields point at its children, so callers
 * use typed widgets instead of repeated id lookups. inflate creates the layout and delegates to
 * bind, which can also bind a tree inflated by other means. bind searches for eighteen children in
 * a fixed order and throws a NullPointerException naming the first one it cannot find. A returned
 * binding therefore never holds a null field. The root must be a ConstraintLayout, because bind
 * casts it to that type.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.mitavik.ui.view.loading.LoadingButton;
import io.mitavik.ui.view.message.MessageCompoundView;

import app.navigation3.R;

/**
 * The private constructor leaves bind as the only way to obtain an instance, and it always runs
 * the full set of checks first.
 */
public final class SignUpFormBinding implements ViewBinding {
    /**
     * Backs getRoot; it receives the same object as rootLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton materialButton;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final MessageCompoundView messageView;

    @NonNull
    public final MaterialButton alternateButton;

    @NonNull
    public final View divider;

    /**
     * Filled from the root itself after the cast in bind, not from a child lookup, so it equals
     * getRoot().
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Typed as LoadingButton, so the view with submit_button in the layout has to be that class
     * for the assignment in bind to hold.
     */
    @NonNull
    public final LoadingButton submitButton;

    @NonNull
    public final TextView formTitle;

    @NonNull
    public final ConstraintLayout formContainer;

    @NonNull
    public final TextInputEditText primaryInput;

    @NonNull
    public final TextInputLayout primaryInputLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final Flow formFlow;

    @NonNull
    public final Button linkButton;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextInputEditText secondaryInput;

    @NonNull
    public final TextInputLayout secondaryInputLayout;

    /**
     * Plain assignment of already-checked views; passing null here directly would bypass the
     * checks bind performs.
     */
    private SignUpFormBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton materialButton,
            @NonNull TextView infoText, @NonNull MessageCompoundView messageView,
            @NonNull MaterialButton alternateButton, @NonNull View divider, @NonNull ConstraintLayout rootLayout,
            @NonNull LoadingButton submitButton, @NonNull TextView formTitle,
            @NonNull ConstraintLayout formContainer, @NonNull TextInputEditText primaryInput,
            @NonNull TextInputLayout primaryInputLayout, @NonNull ProgressBar progressBar,
            @NonNull ScrollView scrollView, @NonNull Flow formFlow, @NonNull Button linkButton,
            @NonNull TextView footerText, @NonNull Toolbar toolbar, @NonNull TextInputEditText secondaryInput,
            @NonNull TextInputLayout secondaryInputLayout) {
        this.rootView = rootView;
        this.materialButton = materialButton;
        this.infoText = infoText;
        this.messageView = messageView;
        this.alternateButton = alternateButton;
        this.divider = divider;
        this.rootLayout = rootLayout;
        this.submitButton = submitButton;
        this.formTitle = formTitle;
        this.formContainer = formContainer;
        this.primaryInput = primaryInput;
        this.primaryInputLayout = primaryInputLayout;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.formFlow = formFlow;
        this.linkButton = linkButton;
        this.footerText = footerText;
        this.toolbar = toolbar;
        this.secondaryInput = secondaryInput;
        this.secondaryInputLayout = secondaryInputLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Hands back the ConstraintLayout that was bound, the same instance held in rootLayout.
        return rootView;
    }

    /**
     * The root is inflated detached, with parent used only for layout params, and then added
     * explicitly when attachToParent is true. In that case parent must be non-null, or addView
     * throws. The result always passes through bind, so a missing id is reported at inflation
     * time.
     */
    @NonNull
    public static SignUpFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sign_up_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches for each child in sequence and builds the binding only once all eighteen are
     * present. Assigning id before each search is what lets the failure path report the right
     * name. For example, if info_text is absent, the block ends with id equal to R.id.info_text.
     * Nothing after info_text is looked up, and the exception names info_text.
     */
    @NonNull
    public static SignUpFormBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a failed lookup can report it.
        int id;
        // Each break jumps past the end of this block and so past the return, landing on the
        // lookup of the missing id's name.
        missingId: {
            id = R.id.material_button;
            MaterialButton materialButton = ViewBindings.findChildViewById(rootView, id);
            if (materialButton == null) {
                break missingId;
            }

            id = R.id.info_text;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.message_view;
            MessageCompoundView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            id = R.id.alternate_button;
            MaterialButton alternateButton = ViewBindings.findChildViewById(rootView, id);
            if (alternateButton == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The cast happens after the divider lookup and before submit_button. A
            // non-ConstraintLayout root throws ClassCastException only once the first five views
            // have been found.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            id = R.id.submit_button;
            LoadingButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.form_title;
            TextView formTitle = ViewBindings.findChildViewById(rootView, id);
            if (formTitle == null) {
                break missingId;
            }

            id = R.id.form_container;
            ConstraintLayout formContainer = ViewBindings.findChildViewById(rootView, id);
            if (formContainer == null) {
                break missingId;
            }

            id = R.id.primary_input;
            TextInputEditText primaryInput = ViewBindings.findChildViewById(rootView, id);
            if (primaryInput == null) {
                break missingId;
            }

            id = R.id.primary_input_layout;
            TextInputLayout primaryInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (primaryInputLayout == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.form_flow;
            Flow formFlow = ViewBindings.findChildViewById(rootView, id);
            if (formFlow == null) {
                break missingId;
            }

            id = R.id.link_button;
            Button linkButton = ViewBindings.findChildViewById(rootView, id);
            if (linkButton == null) {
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

            id = R.id.secondary_input;
            TextInputEditText secondaryInput = ViewBindings.findChildViewById(rootView, id);
            if (secondaryInput == null) {
                break missingId;
            }

            id = R.id.secondary_input_layout;
            TextInputLayout secondaryInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondaryInputLayout == null) {
                break missingId;
            }

            // rootLayout is supplied twice: once as the private root used by getRoot and once as
            // the public rootLayout field.
            return new SignUpFormBinding(rootLayout, materialButton, infoText, messageView, alternateButton,
                    divider, rootLayout, submitButton, formTitle, formContainer, primaryInput, primaryInputLayout,
                    progressBar, scrollView, formFlow, linkButton, footerText, toolbar, secondaryInput,
                    secondaryInputLayout);
        }
        // Converts the numeric id held at the failed step into its package:type/entry resource
        // name for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is raised as a NullPointerException carrying that name, never as a null
        // return.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
