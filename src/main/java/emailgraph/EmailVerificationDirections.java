package emailgraph;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.R;

/** Safe Args Directions of the email verification graph. */
public class EmailVerificationDirections {
    private EmailVerificationDirections() {
    }

    /** Leaves the email verification graph (pops it, inclusive). */
    @NonNull
    public static NavDirections actionEmailverificationGraphPop() {
        return new ActionOnlyNavDirections(R.id.action_emailverificationGraph_pop);
    }
}
