package navigation;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.R;

/**
 * Safe Args directions of the auth graph: leaving it after a sign-in or sign-up.
 */
public class AuthGraphDirections {
  private AuthGraphDirections() {
  }

  @NonNull
  public static NavDirections actionAuthGraphPop() {
    return new ActionOnlyNavDirections(R.id.action_auth_graph_pop);
  }
}
