/*
 * Holds typed references to the children of the login_form layout, so callers can reach each
 * widget without doing their own id lookups. inflate builds the layout and passes its root to
 * bind, and bind can also be called on a tree inflated elsewhere. bind looks up eighteen children
 * by id in a fixed order. If any of them is absent, it throws a NullPointerException naming the
 * first missing id, so a returned instance has every field filled. The root view must itself be a
 * ConstraintLayout, because bind casts it.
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

import io.mitavik.ui.view.PasswordCriteriaCompoundView;
import io.mitavik.ui.view.loading.LoadingButton;
import io.mitavik.ui.view.message.MessageCompoundView;

import app.navigation3.R;

/**
 * Instances come only from bind, since the constructor is private; every field is final, so the
 * references never change after binding.
 */
public final class LoginFormBinding implements ViewBinding {
    /**
     * Root of the bound tree, handed out by getRoot; bind passes the same object here and to
     * rootLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final MaterialButton materialButton;

    @NonNull
    public final LoadingButton loadingButton;

    @NonNull
    public final MessageCompoundView messageView;

    @NonNull
    public final View divider;

    /**
     * Not found by id: this is the root view itself after the cast in bind, so it is the same
     * object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView formTitle;

    @NonNull
    public final ConstraintLayout formContainer;

    /**
     * Must be a PasswordCriteriaCompoundView in the layout, since bind assigns the looked-up view
     * straight to this type.
     */
    @NonNull
    public final PasswordCriteriaCompoundView passwordCriteria;

    @NonNull
    public final TextInputEditText primaryInput;

    @NonNull
    public final TextInputLayout primaryInputLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final Flow buttonFlow;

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
     * Only stores the references and checks nothing itself; bind has already confirmed each one is
     * non-null before calling this.
     */
    private LoginFormBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headerText,
            @NonNull MaterialButton materialButton, @NonNull LoadingButton loadingButton,
            @NonNull MessageCompoundView messageView, @NonNull View divider, @NonNull ConstraintLayout rootLayout,
            @NonNull TextView formTitle, @NonNull ConstraintLayout formContainer,
            @NonNull PasswordCriteriaCompoundView passwordCriteria, @NonNull TextInputEditText primaryInput,
            @NonNull TextInputLayout primaryInputLayout, @NonNull ProgressBar progressBar,
            @NonNull ScrollView scrollView, @NonNull Flow buttonFlow, @NonNull Button linkButton,
            @NonNull TextView footerText, @NonNull Toolbar toolbar, @NonNull TextInputEditText secondaryInput,
            @NonNull TextInputLayout secondaryInputLayout) {
        this.rootView = rootView;
        this.headerText = headerText;
        this.materialButton = materialButton;
        this.loadingButton = loadingButton;
        this.messageView = messageView;
        this.divider = divider;
        this.rootLayout = rootLayout;
        this.formTitle = formTitle;
        this.formContainer = formContainer;
        this.passwordCriteria = passwordCriteria;
        this.primaryInput = primaryInput;
        this.primaryInputLayout = primaryInputLayout;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.buttonFlow = buttonFlow;
        this.linkButton = linkButton;
        this.footerText = footerText;
        this.toolbar = toolbar;
        this.secondaryInput = secondaryInput;
        this.secondaryInputLayout = secondaryInputLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the very ConstraintLayout that bind received.
        return rootView;
    }

    /**
     * Inflates with attachToParent false so the parent can still supply layout params, then adds
     * the root to the parent only when asked. When attachToParent is true, parent must not be
     * null, or the addView call throws. The root always goes through bind, so a layout lacking any
     * expected id fails here rather than later.
     */
    @NonNull
    public static LoginFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.login_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns a binding only when every lookup succeeds; on the first null it leaves the labelled
     * block and throws. For example, if header_text is found but material_button is not, id still
     * holds R.id.material_button when the block ends. The message then names material_button, and
     * the views after it are never searched for.
     */
    @NonNull
    public static LoginFormBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a failed lookup can report it.
        int id;
        // A break out of this block skips the return, which makes the throw below reachable only
        // through a failed lookup.
        missingId: {
            id = R.id.header_text;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.material_button;
            MaterialButton materialButton = ViewBindings.findChildViewById(rootView, id);
            if (materialButton == null) {
                break missingId;
            }

            id = R.id.loading_button;
            LoadingButton loadingButton = ViewBindings.findChildViewById(rootView, id);
            if (loadingButton == null) {
                break missingId;
            }

            id = R.id.message_view;
            MessageCompoundView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The root, not a found child, supplies this view. A root of another type throws
            // ClassCastException here, but only after the first five lookups have succeeded; a
            // missing view among those five is reported first.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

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

            id = R.id.password_criteria;
            PasswordCriteriaCompoundView passwordCriteria = ViewBindings.findChildViewById(rootView, id);
            if (passwordCriteria == null) {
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

            id = R.id.button_flow;
            Flow buttonFlow = ViewBindings.findChildViewById(rootView, id);
            if (buttonFlow == null) {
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

            // rootLayout fills two parameters: the private rootView behind getRoot and the public
            // rootLayout field.
            return new LoginFormBinding(rootLayout, headerText, materialButton, loadingButton, messageView,
                    divider, rootLayout, formTitle, formContainer, passwordCriteria, primaryInput,
                    primaryInputLayout, progressBar, scrollView, buttonFlow, linkButton, footerText, toolbar,
                    secondaryInput, secondaryInputLayout);
        }
        // getResourceName turns the int id into its package:type/entry name, so the message reads
        // as a name ending in id/ and the entry, not as a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as this exception with the resource name appended; bind never
        // returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
