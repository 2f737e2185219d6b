/*
 * Shows an email alert dialog and reports the user's choice back to the parent fragment manager.
 * newInstance packs the title, message, flags and request key and code into the arguments Bundle.
 * onCreate reads them back into fields, and onCreateDialog then builds the dialog from those
 * fields, so the calls must run in that order. In changes-lost mode the dialog shows the continue
 * and discard buttons. Otherwise it reveals only the confirm button, after a short delay. Every
 * button and closeDialog post a result Bundle under requestKey and then dismiss.
 */
package co.lorbemex.android.clean.presentation.email;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.BaseDialogBuilder;
import co.lorbemex.android.BaseDialogFragment;
import co.lorbemex.android.R;
import co.lorbemex.android.ui.button.FancyButton;

public class EmailAlertDialogFragment extends BaseDialogFragment {
    /**
     * Used only as the delay before the confirm button is revealed in the non-changes-lost mode.
     */
    public static final Long DISMISS_DELAY_MS = 50L;

    public final Handler handler = new Handler();

    /**
     * These fields are filled in onCreate from the arguments written by newInstance.
     */
    public String message;
    public String title;
    public String requestKey;
    public int requestCode;
    public boolean changesLostAlert;
    public boolean isEmailDelivered;

    @Keep
    public EmailAlertDialogFragment() {
        super();
    }

    public static EmailAlertDialogFragment newInstance(@NonNull String requestKey, int requestCode,
                                                       @Nullable String title,
                                                       @NonNull String message,
                                                       boolean changesLostAlert,
                                                       boolean isEmailDelivered) {
        // These keys must match the ones onCreate reads, or the fields stay at their defaults.
        final Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("message", message);
        arguments.putBoolean("changes_lost_alert_dialog", changesLostAlert);
        arguments.putBoolean("is_email_delivered", isEmailDelivered);
        arguments.putString("args_request_key", requestKey);
        arguments.putInt("args_request_code", requestCode);

        final EmailAlertDialogFragment fragment = new EmailAlertDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();

        if (args != null) {
            this.message = args.getString("message");
            // A null title stored by newInstance comes back as an empty string, because
            // Bundle.getString returns the default for null values as well as missing keys.
            this.title = args.getString("title", "");
            this.changesLostAlert = args.getBoolean("changes_lost_alert_dialog", false);
            this.isEmailDelivered = args.getBoolean("is_email_delivered", false);
            this.requestKey = args.getString("args_request_key");
            this.requestCode = args.getInt("args_request_code");
        }

        // With no message there is nothing to show, so the fragment dismisses itself. This also
        // happens when the arguments are absent.
        if (this.message == null) {
            dismiss();
        }
    }

    @Override
    @NonNull
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final BaseDialogBuilder builder = createPresenter();
        builder.layoutResId = R.layout.ujet_dialog_alert_email;
        builder.title = title;
        builder.gravity = 17;
        builder.themeResId = -2;

        final Dialog dialog = builder.setCancelable(false)
                .create();

        this.setDescription(message);
        this.updateDescription();

        // The views are looked up on the created dialog, so these lookups must come after
        // create().
        ImageView successIcon = dialog.findViewById(R.id.email_success_icon);
        successIcon.setImageResource(getUjetStyle().getEmailSuccessIcon());
        // The success icon is shown only when the email was delivered.
        successIcon.setVisibility(isEmailDelivered ? View.VISIBLE : View.GONE);

        final FancyButton confirm = dialog.findViewById(R.id.confirm);
        applyPrimaryStyle(confirm);

        confirm.setOnClickListener(this::onConfirmClicked);

        final FancyButton continueButton = dialog.findViewById(R.id.continue_button);
        applyPrimaryStyle(continueButton);
        continueButton.setOnClickListener(this::onContinueClicked);

        final FancyButton discardButton = dialog.findViewById(R.id.discard_button);
        applyPrimaryStyle(discardButton);
        discardButton.setOnClickListener(this::onDiscardClicked);

        final LinearLayout layout = dialog.findViewById(R.id.buttonContainer);

        // In changes-lost mode the continue and discard container is shown and the confirm button
        // is hidden. In the other mode both are hidden at first, and the confirm button appears
        // after the 50 ms delay.
        if (changesLostAlert) {
            layout.setVisibility(View.VISIBLE);
            confirm.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
            // The confirm button appears after a short delay
            handler.postDelayed(() -> {
                confirm.setVisibility(View.VISIBLE);
            }, DISMISS_DELAY_MS);
            this.accessibilityEnabledFlag = true;
        }

        return dialog;
    }

    /**
     * Confirm and continue both send RESULT_OK with discarded false, so the receiver cannot tell
     * them apart from the result.
     */
    private void onConfirmClicked(View view) {
        sendResult(false);
    }

    /**
     * Sends RESULT_CANCELED without the extras_clicked_button_details flag, unlike sendResult.
     */
    @Override
    public final void closeDialog() {
        final Bundle result = new Bundle();
        result.putInt("request_code", requestCode);
        result.putInt("result_code", Activity.RESULT_CANCELED);

        // When requestKey is null no result is delivered, but the dialog still dismisses.
        if (requestKey != null) {
            getParentFragmentManager().setFragmentResult(requestKey, result);
        }

        dismiss();
    }

    private void onContinueClicked(View view) {
        sendResult(false);
    }

    private void onDiscardClicked(View view) {
        sendResult(true);
    }

    /**
     * For example, the discard button posts request_code, a result_code of RESULT_OK and
     * extras_clicked_button_details set to true under requestKey, then dismisses.
     */
    public final void sendResult(boolean contentDiscarded) {
        final Bundle result = new Bundle();
        result.putInt("request_code", requestCode);
        result.putInt("result_code", Activity.RESULT_OK);
        result.putBoolean("extras_clicked_button_details", contentDiscarded);

        if (requestKey != null) {
            getParentFragmentManager().setFragmentResult(requestKey, result);
        }

        dismiss();
    }
}
