/*
 * Gives typed access to an info card rooted in a ConstraintLayout that holds one ImageView and
 * three TextViews. bind looks them up by id in the order icon, primaryText, secondaryText,
 * tertiaryText. It returns a wrapper only when all four exist and otherwise throws a
 * NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

public final class InfoCardBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Found under R.id.info_icon, so its layout id differs from the field name.
     */
    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final TextView tertiaryText;

    private InfoCardBinding2(@NonNull ConstraintLayout root, @NonNull ImageView icon,
            @NonNull TextView primaryText, @NonNull TextView secondaryText,
            @NonNull TextView tertiaryText) {
        this.root = root;
        this.icon = icon;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * rootView must be the layout's root. The lookups search below it, and it is cast to
     * ConstraintLayout once all four children are found.
     */
    @NonNull
    public static InfoCardBinding2 bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.info_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.primaryText;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.secondaryText;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = R.id.tertiaryText;
            TextView tertiaryText = ViewBindings.findChildViewById(rootView, id);
            if (tertiaryText == null) {
                break missingId;
            }

            return new InfoCardBinding2((ConstraintLayout) rootView, icon, primaryText,
                    secondaryText, tertiaryText);
        }
        // getResourceName gives the full resource name, in a package:id/tertiaryText form for
        // example, so the message shows which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
