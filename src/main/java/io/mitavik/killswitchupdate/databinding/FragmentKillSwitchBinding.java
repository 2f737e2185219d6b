/*
 * Wraps the kill switch layout's root and its title and message text views so callers reach them
 * as typed fields. Callers either inflate the layout here or pass an already inflated root to
 * bind. Both paths end in bind, which looks each view up once and throws if one is absent, so a
 * returned binding always holds every field.
 */
package io.mitavik.killswitchupdate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding of fragment_kill_switch: the kill switch title and message.
 */
public final class FragmentKillSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView killSwitchTitle;

  @NonNull
  public final TextView killSwitchMessage;

  /**
   * Private, so every instance passes through bind's checks first. The final fields keep the views
   * for the binding's whole life.
   */
  private FragmentKillSwitchBinding(@NonNull LinearLayout rootView, @NonNull TextView killSwitchTitle, @NonNull TextView killSwitchMessage) {
    this.rootView = rootView;
    this.killSwitchTitle = killSwitchTitle;
    this.killSwitchMessage = killSwitchMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKillSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKillSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params for the root. Attaching is done by the next
    // step, and passing attachToParent as true needs a non-null parent.
    View root = inflater.inflate(com.mitavik.android.client.R.layout.fragment_kill_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKillSwitchBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the missing view. For
    // example, a layout lacking the message fails with kill_switch_message's resource name.
    int id;
    missingId: {
      id = com.mitavik.android.client.R.id.kill_switch_title;
      TextView killSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (killSwitchTitle == null) {
        break missingId;
      }

      id = com.mitavik.android.client.R.id.kill_switch_message;
      TextView killSwitchMessage = ViewBindings.findChildViewById(rootView, id);
      if (killSwitchMessage == null) {
        break missingId;
      }

      return new FragmentKillSwitchBinding((LinearLayout) rootView, killSwitchTitle, killSwitchMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
