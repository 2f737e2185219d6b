/*
 * Binds a LinearLayout root to twenty-two references: fourteen ImageViews, four TextViews, one
 * RelativeLayout and three LinearLayouts, one of which is the root itself. inflate loads the
 * layout resource and passes it to bind. bind resolves twenty-one children by ID in a fixed order,
 * takes linearLayoutV from the root, and throws a NullPointerException naming the first ID not
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsRowBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout; bind requires the inflated root to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewB;

  @NonNull
  public final ImageView imageViewC;

  @NonNull
  public final ImageView imageViewD;

  @NonNull
  public final ImageView imageViewE;

  @NonNull
  public final ImageView imageViewF;

  @NonNull
  public final ImageView imageViewG;

  @NonNull
  public final ImageView imageViewH;

  @NonNull
  public final ImageView imageViewI;

  @NonNull
  public final ImageView imageViewJ;

  @NonNull
  public final ImageView imageViewK;

  @NonNull
  public final ImageView imageViewL;

  @NonNull
  public final ImageView imageViewM;

  @NonNull
  public final ImageView imageViewN;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView textViewP;

  @NonNull
  public final TextView textViewQ;

  @NonNull
  public final LinearLayout linearLayoutR;

  @NonNull
  public final TextView textViewS;

  @NonNull
  public final TextView textViewT;

  @NonNull
  public final ImageView imageViewU;

  /**
   * Refers to the same object as rootView, because bind casts the root rather than searching for a
   * child.
   */
  @NonNull
  public final LinearLayout linearLayoutV;

  @NonNull
  public final LinearLayout linearLayoutW;

  /**
   * Private; the argument order matches the local variables in bind, and two of the arguments,
   * rootView and linearLayoutV, are the same object.
   */
  private SettingsRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewB,
      @NonNull ImageView imageViewC, @NonNull ImageView imageViewD, @NonNull ImageView imageViewE,
      @NonNull ImageView imageViewF, @NonNull ImageView imageViewG, @NonNull ImageView imageViewH,
      @NonNull ImageView imageViewI, @NonNull ImageView imageViewJ, @NonNull ImageView imageViewK,
      @NonNull ImageView imageViewL, @NonNull ImageView imageViewM, @NonNull ImageView imageViewN,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView textViewP,
      @NonNull TextView textViewQ, @NonNull LinearLayout linearLayoutR,
      @NonNull TextView textViewS, @NonNull TextView textViewT, @NonNull ImageView imageViewU,
      @NonNull LinearLayout linearLayoutV, @NonNull LinearLayout linearLayoutW) {
    this.rootView = rootView;
    this.imageViewB = imageViewB;
    this.imageViewC = imageViewC;
    this.imageViewD = imageViewD;
    this.imageViewE = imageViewE;
    this.imageViewF = imageViewF;
    this.imageViewG = imageViewG;
    this.imageViewH = imageViewH;
    this.imageViewI = imageViewI;
    this.imageViewJ = imageViewJ;
    this.imageViewK = imageViewK;
    this.imageViewL = imageViewL;
    this.imageViewM = imageViewM;
    this.imageViewN = imageViewN;
    this.relativeLayout = relativeLayout;
    this.textViewP = textViewP;
    this.textViewQ = textViewQ;
    this.linearLayoutR = linearLayoutR;
    this.textViewS = textViewS;
    this.textViewT = textViewT;
    this.imageViewU = imageViewU;
    this.linearLayoutV = linearLayoutV;
    this.linearLayoutW = linearLayoutW;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and added by hand afterwards, so bind gets the layout
    // root; attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(2131493084, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The thirteen ImageView lookups come first, so when several IDs are missing, the earliest
      // one in this sequence is the one reported.
      id = R.id.imageView_b;
      ImageView imageViewB = ViewBindings.findChildViewById(rootView, id);
      if (imageViewB == null) {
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

      id = R.id.imageView_e;
      ImageView imageViewE = ViewBindings.findChildViewById(rootView, id);
      if (imageViewE == null) {
        break missingId;
      }

      id = R.id.imageView_f;
      ImageView imageViewF = ViewBindings.findChildViewById(rootView, id);
      if (imageViewF == null) {
        break missingId;
      }

      id = R.id.imageView_g;
      ImageView imageViewG = ViewBindings.findChildViewById(rootView, id);
      if (imageViewG == null) {
        break missingId;
      }

      id = R.id.imageView_h;
      ImageView imageViewH = ViewBindings.findChildViewById(rootView, id);
      if (imageViewH == null) {
        break missingId;
      }

      id = R.id.imageView_i;
      ImageView imageViewI = ViewBindings.findChildViewById(rootView, id);
      if (imageViewI == null) {
        break missingId;
      }

      id = R.id.imageView_j;
      ImageView imageViewJ = ViewBindings.findChildViewById(rootView, id);
      if (imageViewJ == null) {
        break missingId;
      }

      id = R.id.imageView_k;
      ImageView imageViewK = ViewBindings.findChildViewById(rootView, id);
      if (imageViewK == null) {
        break missingId;
      }

      id = R.id.imageView_l;
      ImageView imageViewL = ViewBindings.findChildViewById(rootView, id);
      if (imageViewL == null) {
        break missingId;
      }

      id = R.id.imageView_m;
      ImageView imageViewM = ViewBindings.findChildViewById(rootView, id);
      if (imageViewM == null) {
        break missingId;
      }

      id = R.id.imageView_n;
      ImageView imageViewN = ViewBindings.findChildViewById(rootView, id);
      if (imageViewN == null) {
        break missingId;
      }

      // The same ID constant is used by DialogPanelBinding; each bind searches only beneath the
      // rootView it is given, so this lookup finds the view in this layout.
      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.textView_p;
      TextView textViewP = ViewBindings.findChildViewById(rootView, id);
      if (textViewP == null) {
        break missingId;
      }

      id = R.id.textView_q;
      TextView textViewQ = ViewBindings.findChildViewById(rootView, id);
      if (textViewQ == null) {
        break missingId;
      }

      id = R.id.linearLayout_r;
      LinearLayout linearLayoutR = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutR == null) {
        break missingId;
      }

      id = R.id.textView_s;
      TextView textViewS = ViewBindings.findChildViewById(rootView, id);
      if (textViewS == null) {
        break missingId;
      }

      id = R.id.textView_t;
      TextView textViewT = ViewBindings.findChildViewById(rootView, id);
      if (textViewT == null) {
        break missingId;
      }

      id = R.id.imageView_u;
      ImageView imageViewU = ViewBindings.findChildViewById(rootView, id);
      if (imageViewU == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so this step cannot break out; a root that is
      // not a LinearLayout makes the cast throw ClassCastException before the last lookup runs.
      LinearLayout linearLayoutV = (LinearLayout) rootView;

      // id is set again here, so a missing linearLayout_w is reported by its own ID rather than by
      // imageView_u's.
      id = R.id.linearLayout_w;
      LinearLayout linearLayoutW = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutW == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as linearLayoutV.
      return new SettingsRowBinding((LinearLayout) rootView, imageViewB, imageViewC, imageViewD,
          imageViewE, imageViewF, imageViewG, imageViewH, imageViewI, imageViewJ, imageViewK,
          imageViewL, imageViewM, imageViewN, relativeLayout, textViewP, textViewQ, linearLayoutR,
          textViewS, textViewT, imageViewU, linearLayoutV, linearLayoutW);
    }
    // id holds the ID of the failed lookup, for example linearLayout_r when every ImageView, the
    // RelativeLayout and both earlier TextViews were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
