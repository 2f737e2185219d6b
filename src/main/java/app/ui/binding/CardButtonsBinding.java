/*
 * Binds the card_buttons layout through one table. bind looks up eight IDs in array order and
 * stops with a NullPointerException at the first absent one. The constructor then unpacks the
 * found views by position into typed fields, so the IDs array and the constructor's indexes must
 * stay in the same order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.android.client.R;

/**
 * Binding for card_buttons (a membership benefit card: partner picture, title, description, the
 * link button, the redeem button and the redeem/link pair under headerLayout).
 */
public final class CardButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull public final ImageView pic;
  @NonNull public final TextView subtitleText;
  @NonNull public final TextView headerText;
  @NonNull public final Button primaryButton;
  @NonNull public final Button tertiaryButton;
  @NonNull public final LinearLayout headerLayout;
  @NonNull public final Button secondaryButton;
  @NonNull public final Button quaternaryButton;

  /**
   * views must follow the order of ids in bind. A wrong index leads to a ClassCastException when a
   * view's class does not match its field; for example, views[5] must be the header_layout
   * LinearLayout.
   */
  private CardButtonsBinding(@NonNull LinearLayout rootView, @NonNull View[] views) {
    this.rootView = rootView;
    this.pic = (ImageView) views[0];
    this.subtitleText = (TextView) views[1];
    this.headerText = (TextView) views[2];
    this.primaryButton = (Button) views[3];
    this.tertiaryButton = (Button) views[4];
    this.headerLayout = (LinearLayout) views[5];
    this.secondaryButton = (Button) views[6];
    this.quaternaryButton = (Button) views[7];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardButtonsBinding bind(@NonNull View rootView) {
    // Positions fix the mapping: index 3, primary_button, becomes primaryButton, and index 7,
    // quaternary_button, becomes quaternaryButton.
    int[] ids = {R.id.pic, R.id.subtitle_text, R.id.header_text, R.id.primary_button, R.id.tertiary_button,
        R.id.header_layout, R.id.secondary_button, R.id.quaternary_button};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // Throws at the first missing ID, so later entries are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // The root itself must be a LinearLayout for this cast.
    return new CardButtonsBinding((LinearLayout) rootView, views);
  }
}
