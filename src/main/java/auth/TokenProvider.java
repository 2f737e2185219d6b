package auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

/** Interface to provide and store auth tokens. */
public interface TokenProvider {

  /** Callback registered through {@link #setCallback}. */
  interface Callback {
  }

  /** Returns a Task that resolves to the token. */
  @NonNull
  Task<String> requestToken();

  /** Returns current token. */
  @Nullable
  String getToken();

  /** Sets the callback. */
  void setCallback(Callback callback);

  /** Stores the user credentials. */
  void storeCredentials(@NonNull String username, @NonNull String token) throws IOException;
}
