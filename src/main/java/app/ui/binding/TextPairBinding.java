/*
 * Gives typed access to a two-text layout rooted in a LinearLayout. bind finds firstText and then
 * secondText by id, throwing with the name of the first one missing, and exposes the root both
 * through getRoot and as container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

public final class TextPairBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    /**
     * bind passes the same view as both container and root, so they are one object under two
     * names.
     */
    private TextPairBinding(@NonNull LinearLayout root, @NonNull TextView firstText,
            @NonNull TextView secondText, @NonNull LinearLayout container) {
        this.root = root;
        this.container = container;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TextPairBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.firstText;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.secondText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout twice, once for root and once for container. A root
            // of another type fails here with ClassCastException, after both texts have been
            // found.
            return new TextPairBinding((LinearLayout) rootView, firstText, secondText,
                    (LinearLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
