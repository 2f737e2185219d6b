/*
 * Gives typed access to a details grid rooted in a ConstraintLayout with four label TextViews and
 * two value TextViews. bind resolves the six texts by id and throws with the name of the first one
 * absent. It reuses the root view as detailsLayout, so root and detailsLayout always refer to the
 * same ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

public final class DetailGridBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout detailsLayout;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView valueOne;

    @NonNull
    public final TextView valueTwo;

    /**
     * Only bind calls this. All six text parameters share the TextView type, so position is the
     * only thing tying each one to its id, and reordered arguments would still compile.
     */
    private DetailGridBinding2(@NonNull ConstraintLayout root, @NonNull TextView labelOne,
            @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull TextView labelFour,
            @NonNull ConstraintLayout detailsLayout, @NonNull TextView valueOne,
            @NonNull TextView valueTwo) {
        this.root = root;
        this.detailsLayout = detailsLayout;
        this.labelFour = labelFour;
        this.labelOne = labelOne;
        this.labelThree = labelThree;
        this.labelTwo = labelTwo;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DetailGridBinding2 bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.labelOne;
            TextView labelOne = ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = R.id.labelTwo;
            TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = R.id.labelThree;
            TextView labelThree = ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = R.id.labelFour;
            TextView labelFour = ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            // The cast sits between the label and value lookups. A root of another type therefore
            // fails with ClassCastException only when all four labels exist; if a label is
            // missing, the missing-view error is thrown first.
            ConstraintLayout detailsLayout = (ConstraintLayout) rootView;

            id = R.id.valueOne;
            TextView valueOne = ViewBindings.findChildViewById(rootView, id);
            if (valueOne == null) {
                break missingId;
            }

            id = R.id.valueTwo;
            TextView valueTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueTwo == null) {
                break missingId;
            }

            // rootView is cast twice, once for detailsLayout and once for root, and both casts
            // yield the same reference.
            return new DetailGridBinding2((ConstraintLayout) rootView, labelOne, labelTwo,
                    labelThree, labelFour, detailsLayout, valueOne, valueTwo);
        }
        // For example, if labelFour is present but valueOne is absent, id was last set to
        // R.id.valueOne, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
