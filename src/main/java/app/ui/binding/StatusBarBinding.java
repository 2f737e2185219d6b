/*
 * Binds a LinearLayout root to eight child views: two LinearLayouts, two ImageViews and four
 * TextViews. The one-argument inflate calls the three-argument version with no parent, which
 * inflates the layout resource and passes the root to bind. bind looks up each child by ID in a
 * fixed order and throws a NullPointerException naming the first one missing, so the private
 * constructor only receives non-null views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StatusBarBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutB;

  @NonNull
  public final ImageView imageViewC;

  @NonNull
  public final ImageView imageViewD;

  @NonNull
  public final LinearLayout linearLayoutE;

  @NonNull
  public final TextView textViewF;

  @NonNull
  public final TextView textViewG;

  @NonNull
  public final TextView textViewH;

  @NonNull
  public final TextView textViewI;

  /**
   * Private; bind is its only caller and passes the views in the same order it looked them up.
   */
  private StatusBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearLayoutB,
      @NonNull ImageView imageViewC, @NonNull ImageView imageViewD,
      @NonNull LinearLayout linearLayoutE, @NonNull TextView textViewF,
      @NonNull TextView textViewG, @NonNull TextView textViewH, @NonNull TextView textViewI) {
    this.rootView = rootView;
    this.linearLayoutB = linearLayoutB;
    this.imageViewC = imageViewC;
    this.imageViewD = imageViewD;
    this.linearLayoutE = linearLayoutE;
    this.textViewF = textViewF;
    this.textViewG = textViewG;
    this.textViewH = textViewH;
    this.textViewI = textViewI;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with no attachment means the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and then added by hand when requested, so bind always
    // receives the layout root; attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(2131493016, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The order only affects reporting: linearLayout_b is checked first, so a root lacking all
      // eight children is reported as missing linearLayout_b.
      id = R.id.linearLayout_b;
      LinearLayout linearLayoutB = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutB == null) {
        break missingId;
      }

      id = R.id.imageView_c;
      ImageView imageViewC = ViewBindings.findChildViewById(rootView, id);
      if (imageViewC == null) {
        break missingId;
      }

      id = R.id.imageView_d;
      ImageView imageViewD = ViewBindings.findChildViewById(rootView, id);
      if (imageViewD == null) {
        break missingId;
      }

      id = R.id.linearLayout_e;
      LinearLayout linearLayoutE = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutE == null) {
        break missingId;
      }

      id = R.id.textView_f;
      TextView textViewF = ViewBindings.findChildViewById(rootView, id);
      if (textViewF == null) {
        break missingId;
      }

      id = R.id.textView_g;
      TextView textViewG = ViewBindings.findChildViewById(rootView, id);
      if (textViewG == null) {
        break missingId;
      }

      id = R.id.textView_h;
      TextView textViewH = ViewBindings.findChildViewById(rootView, id);
      if (textViewH == null) {
        break missingId;
      }

      id = R.id.textView_i;
      TextView textViewI = ViewBindings.findChildViewById(rootView, id);
      if (textViewI == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new StatusBarBinding((LinearLayout) rootView, linearLayoutB, imageViewC, imageViewD,
          linearLayoutE, textViewF, textViewG, textViewH, textViewI);
    }
    // id still holds the ID whose lookup returned null, for example textView_h when the six
    // earlier children were all found; getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
