/*
 * Holds the four text views of summary_row. bind looks each one up with findViewById and passes
 * whatever it returns straight to the constructor, rather than going through the labelled-block
 * check used by the other bindings.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mitavik.android.client.R;

/**
 * Binding for summary_row.
 */
public final class SummaryRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView monthText;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  private SummaryRowBinding(@NonNull LinearLayout rootView, @NonNull TextView monthText, @NonNull TextView dayText, @NonNull TextView nameText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.monthText = monthText;
    this.dayText = dayText;
    this.nameText = nameText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the three-argument form with no parent and no attaching, so the root gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.summary_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryRowBinding bind(@NonNull View rootView) {
    // The four lookups run in the constructor's order: event_month, event_day, event_name and
    // event_time go to monthText, dayText, nameText and timeText. The root must be a LinearLayout
    // for the cast to pass.
    return new SummaryRowBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.event_month),
        rootView.findViewById(R.id.event_day),
        rootView.findViewById(R.id.event_name),
        rootView.findViewById(R.id.event_time));
  }
}
