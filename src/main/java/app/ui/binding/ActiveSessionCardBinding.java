/*
 * Resolves the active_session_card layout into typed references. inflate builds the view tree and
 * hands its root to bind. bind finds each required child by id in a fixed order, wraps each
 * included sub-layout in its own binding class, and stores everything in final fields. The first
 * absent id stops the sequence and is reported by resource name in a NullPointerException. The
 * root is cast to CardView only after every child has been found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.features.sessions.views.QRCodeView;

import io.mitavik.ui.view.ActiveSessionTime;

public final class ActiveSessionCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ActiveSessionTime activeSessionTime;

  @NonNull
  public final ItemCardBinding activeSessionTitleRow;

  @NonNull
  public final ButtonBarBinding buttonBar;

  @NonNull
  public final QRCodeView gtnActiveSessionQrcodeView;

  @NonNull
  public final TitledListBinding gtnActiveSessionScendingList;

  @NonNull
  public final InfoCardBinding2 gtnActiveSessionSection;

  @NonNull
  public final TextView gtnActiveSessionTime;

  @NonNull
  public final ImageView nokActiveSessionQrcodeOuterCircle;

  @NonNull
  public final ImageView nokActiveSessionTime;

  /**
   * Private, so instances come only from bind, which checks every argument for null before calling
   * this.
   */
  private ActiveSessionCardBinding(@NonNull CardView rootView,
      @NonNull ActiveSessionTime activeSessionTime,
      @NonNull ItemCardBinding activeSessionTitleRow, @NonNull ButtonBarBinding buttonBar,
      @NonNull QRCodeView gtnActiveSessionQrcodeView,
      @NonNull TitledListBinding gtnActiveSessionScendingList,
      @NonNull InfoCardBinding2 gtnActiveSessionSection, @NonNull TextView gtnActiveSessionTime,
      @NonNull ImageView nokActiveSessionQrcodeOuterCircle,
      @NonNull ImageView nokActiveSessionTime) {
    this.rootView = rootView;
    this.activeSessionTime = activeSessionTime;
    this.activeSessionTitleRow = activeSessionTitleRow;
    this.buttonBar = buttonBar;
    this.gtnActiveSessionQrcodeView = gtnActiveSessionQrcodeView;
    this.gtnActiveSessionScendingList = gtnActiveSessionScendingList;
    this.gtnActiveSessionSection = gtnActiveSessionSection;
    this.gtnActiveSessionTime = gtnActiveSessionTime;
    this.nokActiveSessionQrcodeOuterCircle = nokActiveSessionQrcodeOuterCircle;
    this.nokActiveSessionTime = nokActiveSessionTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveSessionCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.activeSessionTime;
      // findChildViewById searches beneath rootView, never rootView itself. Its generic result is
      // cast on assignment, so a view of another class under this id throws ClassCastException
      // instead of taking the missing-id path.
      ActiveSessionTime activeSessionTime = ViewBindings.findChildViewById(rootView, id);
      if (activeSessionTime == null) {
        break missingId;
      }

      id = R.id.activeSessionTitleRow;
      View activeSessionTitleRow = ViewBindings.findChildViewById(rootView, id);
      if (activeSessionTitleRow == null) {
        break missingId;
      }
      // The included row's own root is checked just above; its inner views are resolved by
      // ItemCardBinding.bind, a separate call that runs before buttonBar is looked up.
      ItemCardBinding binding_activeSessionTitleRow = ItemCardBinding.bind(activeSessionTitleRow);

      id = R.id.buttonBar;
      View buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }
      ButtonBarBinding binding_buttonBar = ButtonBarBinding.bind(buttonBar);

      id = R.id.gtnActiveSessionQrcodeView;
      QRCodeView gtnActiveSessionQrcodeView = ViewBindings.findChildViewById(rootView, id);
      if (gtnActiveSessionQrcodeView == null) {
        break missingId;
      }

      id = R.id.gtnActiveSessionScendingList;
      View gtnActiveSessionScendingList = ViewBindings.findChildViewById(rootView, id);
      if (gtnActiveSessionScendingList == null) {
        break missingId;
      }
      TitledListBinding binding_gtnActiveSessionScendingList = TitledListBinding.bind(gtnActiveSessionScendingList);

      id = R.id.gtnActiveSessionSection;
      View gtnActiveSessionSection = ViewBindings.findChildViewById(rootView, id);
      if (gtnActiveSessionSection == null) {
        break missingId;
      }
      InfoCardBinding2 binding_gtnActiveSessionSection = InfoCardBinding2.bind(gtnActiveSessionSection);

      id = R.id.gtnActiveSessionTime;
      TextView gtnActiveSessionTime = ViewBindings.findChildViewById(rootView, id);
      if (gtnActiveSessionTime == null) {
        break missingId;
      }

      id = R.id.nokActiveSessionQrcodeOuterCircle;
      ImageView nokActiveSessionQrcodeOuterCircle = ViewBindings.findChildViewById(rootView, id);
      if (nokActiveSessionQrcodeOuterCircle == null) {
        break missingId;
      }

      // The nokActiveSessionTime field is filled from the view with id rtlViewSession, so a
      // failure at this step names rtlViewSession in the message.
      id = R.id.rtlViewSession;
      ImageView nokActiveSessionTime = ViewBindings.findChildViewById(rootView, id);
      if (nokActiveSessionTime == null) {
        break missingId;
      }

      // The CardView cast runs only after all lookups succeed. A root of another class passes
      // every child check and then throws ClassCastException here.
      return new ActiveSessionCardBinding((CardView) rootView, activeSessionTime,
          binding_activeSessionTitleRow, binding_buttonBar, gtnActiveSessionQrcodeView,
          binding_gtnActiveSessionScendingList, binding_gtnActiveSessionSection,
          gtnActiveSessionTime, nokActiveSessionQrcodeOuterCircle, nokActiveSessionTime);
    }
    // Reached only by a break, so id holds the first id not found. For example, if buttonBar is
    // absent, activeSessionTime and activeSessionTitleRow were found, the later ids were never
    // checked, and the message ends with buttonBar's name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActiveSessionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build layout params from
    // parent without attaching; attaching is done by hand below.
    View root = inflater.inflate(R.layout.active_session_card, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException
    // despite the @Nullable annotation.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is added, so a missing child throws while the root already sits
    // inside parent.
    return bind(root);
  }
}
