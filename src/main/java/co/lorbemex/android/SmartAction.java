/*
 * Describes one smart action through an id, a request type and an agent flag. These are filled
 * either from serialized named fields or by the three-argument constructor.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public final class SmartAction {
  @SerializedName("smart_action_id")
  private int smartActionId;
  @SerializedName("type")
  private RequestType type;
  @SerializedName("agent")
  private boolean isAgentRequest;

  /**
   * Leaves id 0, type null and the flag false, the Java defaults, for the deserializer to fill in.
   */
  public SmartAction() {
  }

  public SmartAction(int id, RequestType type, boolean isAgentRequest) {
    this.smartActionId = id;
    this.type = type;
    this.isAgentRequest = isAgentRequest;
  }

  public final int getSmartActionId() {
    return smartActionId;
  }

  public final RequestType getType() {
    return type;
  }

  public final boolean isAgentRequest() {
    return isAgentRequest;
  }
}
