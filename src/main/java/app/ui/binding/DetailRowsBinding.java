/*
 * Wraps an already inflated detail-rows view, exposing its five text rows and the root container
 * as typed fields. bind is the only way in: it resolves the rows by id in a fixed order and stops
 * at the first one missing. SearchScreenBinding uses it on its details section.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for reusable detail rows layout.
 */
public final class DetailRowsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Refers to the same ConstraintLayout as rootView, because bind passes one object for both
     * constructor parameters.
     */
    @NonNull
    public final ConstraintLayout rowContainer;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final TextView lastText;

    private DetailRowsBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull TextView firstText,
        @NonNull TextView secondText,
        @NonNull TextView thirdText,
        @NonNull TextView fourthText,
        @NonNull ConstraintLayout rowContainer,
        @NonNull TextView lastText) {
        this.rootView = rootView;
        this.rowContainer = rowContainer;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.lastText = lastText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailRowsBinding bind(@NonNull View rootView) {
        // Lookups run first_text, second_text, third_text, fourth_text, then last_text. The first
        // null ends the labeled block with id still set to that view, and the thrown message names
        // it.
        int id;
        missingId: {
            id = R.id.first_text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.third_text;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.id.fourth_text;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            // The cast sits between lookups. A root that is not a ConstraintLayout throws
            // ClassCastException only once the first four rows are found, while a missing earlier
            // row reports the NullPointerException instead.
            ConstraintLayout rowContainer = (ConstraintLayout) rootView;

            id = R.id.last_text;
            TextView lastText = ViewBindings.findChildViewById(rootView, id);
            if (lastText == null) {
                break missingId;
            }

            // rowContainer appears twice because it fills both the rootView and the rowContainer
            // parameters.
            return new DetailRowsBinding(
                rowContainer,
                firstText,
                secondText,
                thirdText,
                fourthText,
                rowContainer,
                lastText
            );
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
