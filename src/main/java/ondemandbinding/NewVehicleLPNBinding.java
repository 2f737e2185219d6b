/*
 * Binds the five child views of the vehicle plate card's merge layout so callers can fill them
 * without looking them up. inflate adds the layout's children straight into the given parent and
 * hands that parent to bind. bind finds each child by id and throws as soon as one is absent. The
 * parent is then kept as the binding's root, so getRoot returns the card container itself.
 */
package ondemandbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.android.client.R;

/**
 * Binding for new_vehicle_lpn, a merge layout inflated into the NewVehicleLPN card: the car image, the nickname,
 * the plate shown with the nickname, the plate shown alone, and the change button.
 */
public final class NewVehicleLPNBinding implements ViewBinding {
  /**
   * The container the merge layout's children were added to; bind requires it to be a ViewGroup.
   */
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final ImageView carImage;

  @NonNull
  public final TextView nicknameTextView;

  @NonNull
  public final TextView lpnTextView;

  @NonNull
  public final TextView lpnTextViewOnly;

  @NonNull
  public final Button changeVehicle;

  private NewVehicleLPNBinding(@NonNull ViewGroup rootView, @NonNull ImageView carImage,
      @NonNull TextView nicknameTextView, @NonNull TextView lpnTextView, @NonNull TextView lpnTextViewOnly,
      @NonNull Button changeVehicle) {
    this.rootView = rootView;
    this.carImage = carImage;
    this.nicknameTextView = nicknameTextView;
    this.lpnTextView = lpnTextView;
    this.lpnTextViewOnly = lpnTextViewOnly;
    this.changeVehicle = changeVehicle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** A merge layout: it is always inflated into [parent]. */
  @NonNull
  public static NewVehicleLPNBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    // A merge root can only be inflated with a parent to attach to, so the children land in
    // parent, and parent is what bind searches.
    inflater.inflate(R.layout.new_vehicle_lpn, parent);
    return bind(parent);
  }

  @NonNull
  public static NewVehicleLPNBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the first view that was
    // not found; lookups run in layout order, car image first.
    int id;
    missingId: {
      id = R.id.car_image;
      ImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      id = R.id.nickname_text_view;
      TextView nicknameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nicknameTextView == null) {
        break missingId;
      }

      id = R.id.lpn_text_view;
      TextView lpnTextView = ViewBindings.findChildViewById(rootView, id);
      if (lpnTextView == null) {
        break missingId;
      }

      id = R.id.lpn_text_view_only;
      TextView lpnTextViewOnly = ViewBindings.findChildViewById(rootView, id);
      if (lpnTextViewOnly == null) {
        break missingId;
      }

      id = R.id.change_vehicle;
      Button changeVehicle = ViewBindings.findChildViewById(rootView, id);
      if (changeVehicle == null) {
        break missingId;
      }

      // Reached only when all five views were found; a rootView that is not a ViewGroup throws
      // ClassCastException here.
      return new NewVehicleLPNBinding((ViewGroup) rootView, carImage, nicknameTextView, lpnTextView,
          lpnTextViewOnly, changeVehicle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
