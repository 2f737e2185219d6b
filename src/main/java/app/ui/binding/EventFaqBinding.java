/*
 * Binds event_faq, a LinearLayout with a question TextView and an answer TextView. Either inflate
 * form creates it, and bind resolves the two views.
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
 * Binding for event_faq.
 */
public final class EventFaqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final TextView answerText;

  private EventFaqBinding(@NonNull LinearLayout rootView, @NonNull TextView questionText, @NonNull TextView answerText) {
    this.rootView = rootView;
    this.questionText = questionText;
    this.answerText = answerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while the parent still provides layout params. The
    // addView below attaches the view only on request.
    View root = inflater.inflate(R.layout.event_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventFaqBinding bind(@NonNull View rootView) {
    // Uses plain findViewById with no missing-ID check, so whatever it returns for faq_question
    // and faq_answer is stored as questionText and answerText. The root must be a LinearLayout.
    return new EventFaqBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.faq_question),
        rootView.findViewById(R.id.faq_answer));
  }
}
