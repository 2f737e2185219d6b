package navigation;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.R;

/** Safe Args Directions of the auth graph. */
public class AuthGraphDirections {
    private AuthGraphDirections() {
    }

    /** Leaves the auth graph (pops it, inclusive). */
    @NonNull
    public static NavDirections actionAuthGraphPop() {
        return new ActionOnlyNavDirections(R.id.action_authGraph_pop);
    }
}
