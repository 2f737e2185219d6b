package com.mitavik.android.features.sessions.router;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * Safe Args of sessionActionRoutingFragment (app_nav_graph): the action to route (0 details, 1 extend,
 * 2 My parking), the parking session's id and the extension's duration in minutes, each 0 when absent.
 * The routing deep link (SessionLinks.routing) carries them as action, sessionId and duration.
 */
public class SessionActionRoutingArgs implements NavArgs {
  private int action = 0;
  private int id = 0;
  private int durationInMinutes = 0;

  private SessionActionRoutingArgs() {
  }

  @NonNull
  public static SessionActionRoutingArgs fromBundle(@NonNull Bundle bundle) {
    SessionActionRoutingArgs __result = new SessionActionRoutingArgs();
    bundle.setClassLoader(SessionActionRoutingArgs.class.getClassLoader());
    if (bundle.containsKey("action")) {
      __result.action = bundle.getInt("action");
    }
    if (bundle.containsKey("id")) {
      __result.id = bundle.getInt("id");
    }
    if (bundle.containsKey("durationInMinutes")) {
      __result.durationInMinutes = bundle.getInt("durationInMinutes");
    }
    return __result;
  }

  public int getAction() {
    return action;
  }

  public int getId() {
    return id;
  }

  public int getDurationInMinutes() {
    return durationInMinutes;
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putInt("action", action);
    __result.putInt("id", id);
    __result.putInt("durationInMinutes", durationInMinutes);
    return __result;
  }
}
