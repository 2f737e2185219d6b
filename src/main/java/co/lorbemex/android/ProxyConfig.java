/*
 * Read-only holder for three strings filled from serialized fields by name; no setter or
 * constructor assigns them.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

/**
 * Stores the auth tokens and the log proxy configuration.
 */
public final class ProxyConfig {
  @SerializedName("auth_token")
  private String authToken;
  @SerializedName("log_proxy_auth_token")
  private String logProxyAuthToken;
  @SerializedName("log_proxy_url")
  private String logProxyUrl;

  public final String getAuthToken() {
    return authToken;
  }

  public final String getLogProxyAuthToken() {
    return logProxyAuthToken;
  }

  public final String getLogProxyUrl() {
    return logProxyUrl;
  }
}
