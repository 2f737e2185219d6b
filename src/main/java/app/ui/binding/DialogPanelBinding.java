/*
 * Gives typed access to twenty-one child views of a layout with a ConstraintLayout root, plus a
 * nested IncludedLayoutBinding for the child with ID included. inflate delegates to inflateFull,
 * which inflates the layout resource and hands the root to bind; bind can also be called on an
 * existing view. bind resolves every child in a fixed order and wraps the included child with
 * IncludedLayoutBinding.bind. It throws a NullPointerException naming the first ID not found, so
 * the private constructor only receives non-null views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import included.IncludedLayoutBinding;

public final class DialogPanelBinding implements ViewBinding {
  /**
   * Private and returned by getRoot with its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper view; it is looked up and held like any other child, and its absence
   * stops binding just the same.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final CardView cardViewF;

  @NonNull
  public final CardView cardViewG;

  @NonNull
  public final CardView cardViewH;

  @NonNull
  public final CardView cardViewI;

  @NonNull
  public final TextView textViewJ;

  @NonNull
  public final TextView textViewK;

  @NonNull
  public final TextView textViewL;

  @NonNull
  public final TextView textViewM;

  @NonNull
  public final ImageView imageViewN;

  @NonNull
  public final TextView textViewO;

  @NonNull
  public final TextView textViewP;

  @NonNull
  public final TextView textViewQ;

  /**
   * Not a View but a binding built from the child with ID included, so the views inside that child
   * are reached through this object's own members.
   */
  @NonNull
  public final IncludedLayoutBinding includedBinding;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textViewV;

  @NonNull
  public final ImageView imageViewW;

  /**
   * The parameters follow the same order as the lookups in bind, which is the only caller because
   * the constructor is private.
   */
  private DialogPanelBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ImageButton closeButton, @NonNull MaterialButton actionButton,
      @NonNull TextView titleView, @NonNull CardView cardViewF, @NonNull CardView cardViewG,
      @NonNull CardView cardViewH, @NonNull CardView cardViewI, @NonNull TextView textViewJ,
      @NonNull TextView textViewK, @NonNull TextView textViewL, @NonNull TextView textViewM,
      @NonNull ImageView imageViewN, @NonNull TextView textViewO, @NonNull TextView textViewP,
      @NonNull TextView textViewQ, @NonNull IncludedLayoutBinding includedBinding,
      @NonNull RelativeLayout relativeLayout, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollView, @NonNull TextView textViewV, @NonNull ImageView imageViewW) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.closeButton = closeButton;
    this.actionButton = actionButton;
    this.titleView = titleView;
    this.cardViewF = cardViewF;
    this.cardViewG = cardViewG;
    this.cardViewH = cardViewH;
    this.cardViewI = cardViewI;
    this.textViewJ = textViewJ;
    this.textViewK = textViewK;
    this.textViewL = textViewL;
    this.textViewM = textViewM;
    this.imageViewN = imageViewN;
    this.textViewO = textViewO;
    this.textViewP = textViewP;
    this.textViewQ = textViewQ;
    this.includedBinding = includedBinding;
    this.relativeLayout = relativeLayout;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.textViewV = textViewV;
    this.imageViewW = imageViewW;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // The three-argument variant here is named inflateFull rather than inflate, so this method
    // calls it with a null parent and no attachment.
    return inflateFull(inflater, null, false);
  }

  @NonNull
  public static DialogPanelBinding inflateFull(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and added by hand, so the layout root itself reaches
    // bind; attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(2131493015, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The barrier is checked first, so a root lacking every child is reported as missing
      // barrier.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.cardView_f;
      CardView cardViewF = ViewBindings.findChildViewById(rootView, id);
      if (cardViewF == null) {
        break missingId;
      }

      id = R.id.cardView_g;
      CardView cardViewG = ViewBindings.findChildViewById(rootView, id);
      if (cardViewG == null) {
        break missingId;
      }

      id = R.id.cardView_h;
      CardView cardViewH = ViewBindings.findChildViewById(rootView, id);
      if (cardViewH == null) {
        break missingId;
      }

      id = R.id.cardView_i;
      CardView cardViewI = ViewBindings.findChildViewById(rootView, id);
      if (cardViewI == null) {
        break missingId;
      }

      id = R.id.textView_j;
      TextView textViewJ = ViewBindings.findChildViewById(rootView, id);
      if (textViewJ == null) {
        break missingId;
      }

      id = R.id.textView_k;
      TextView textViewK = ViewBindings.findChildViewById(rootView, id);
      if (textViewK == null) {
        break missingId;
      }

      id = R.id.textView_l;
      TextView textViewL = ViewBindings.findChildViewById(rootView, id);
      if (textViewL == null) {
        break missingId;
      }

      id = R.id.textView_m;
      TextView textViewM = ViewBindings.findChildViewById(rootView, id);
      if (textViewM == null) {
        break missingId;
      }

      id = R.id.imageView_n;
      ImageView imageViewN = ViewBindings.findChildViewById(rootView, id);
      if (imageViewN == null) {
        break missingId;
      }

      id = R.id.textView_o;
      TextView textViewO = ViewBindings.findChildViewById(rootView, id);
      if (textViewO == null) {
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

      // The included child is fetched as a plain View first, so a missing ID is reported by the
      // same path as every other child before anything is built from it.
      id = R.id.included;
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      // Runs only after the null check above; if IncludedLayoutBinding.bind throws its own
      // exception, that exception leaves this method directly instead of going through the
      // missing-ID message below.
      IncludedLayoutBinding includedBinding = IncludedLayoutBinding.bind(included);

      // The lookups continue after the nested bind, so a missing relativeLayout is detected only
      // once the included child has been bound.
      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView_v;
      TextView textViewV = ViewBindings.findChildViewById(rootView, id);
      if (textViewV == null) {
        break missingId;
      }

      id = R.id.imageView_w;
      ImageView imageViewW = ViewBindings.findChildViewById(rootView, id);
      if (imageViewW == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout; every
      // other argument is non-null here because each null case has already broken out of the
      // block.
      return new DialogPanelBinding((ConstraintLayout) rootView, barrier, closeButton, actionButton,
          titleView, cardViewF, cardViewG, cardViewH, cardViewI, textViewJ, textViewK, textViewL,
          textViewM, imageViewN, textViewO, textViewP, textViewQ, includedBinding, relativeLayout,
          progressBar, scrollView, textViewV, imageViewW);
    }
    // id holds the last ID assigned before the break, which is the one whose lookup returned null;
    // getResourceName throws Resources.NotFoundException instead if the view's resources do not
    // know that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
