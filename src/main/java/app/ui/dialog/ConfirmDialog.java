/*
 * Dialog fragment that shows a title, a message and two buttons in a custom layout and reports
 * clicks to an AlertDialogCallbacks listener. newInstance packs the AlertDialogStrings into an
 * argument bundle; setArguments stores it and copies the values into fields, and onCreateDialog
 * reads them again before filling the view. The activity captured in onAttach is used for
 * inflation and for the builder, so the fragment must be attached before its dialog is created.
 * The listener lives outside the bundle and is cleared on detach.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.dialog.alert.AlertDialogCallbacks;
import app.dialog.alert.AlertDialogStrings;

public class ConfirmDialog extends DialogFragment {
    private AlertDialogCallbacks listener;
    private Activity activity;

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private boolean horizontal;

    /**
     * These keys must match the ones read in readArguments; the boolean under "orientation"
     * chooses a side-by-side button row.
     */
    public static ConfirmDialog newInstance(AlertDialogStrings strings) {
        ConfirmDialog instance = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString("titleString", strings.getTitleString());
        args.putString("messageString", strings.getMessageString());
        args.putString("negativeString", strings.getNegativeString());
        args.putString("positiveString", strings.getPositiveString());
        args.putBoolean("orientation", strings.isHorizontal());
        instance.setArguments(args);
        return instance;
    }

    /**
     * The listener is held only in a field, not in the bundle, so a recreated fragment has none
     * until this is called again.
     */
    public void setListener(AlertDialogCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        activity = (Activity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Refills the fields from the fragment's stored arguments just before they are used; a
        // null bundle leaves the fields unchanged.
        if (getArguments() != null) {
            readArguments(getArguments());
        }
        @SuppressLint("InflateParams") final View view = activity.getLayoutInflater().inflate(R.layout.view_confirm_dialog, null);
        TextView titleTextView = view.findViewById(R.id.text_view_title);
        TextView messageTextView = view.findViewById(R.id.text_view_message);
        Button positiveButton = view.findViewById(R.id.button_positive);
        Button negativeButton = view.findViewById(R.id.button_negative);
        LinearLayout buttonLayout = view.findViewById(R.id.button_layout);
        // Both casts require each button's direct parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams positiveButtonParameters = (RelativeLayout.LayoutParams) positiveButton.getLayoutParams();
        RelativeLayout.LayoutParams negativeButtonParameters = (RelativeLayout.LayoutParams) negativeButton.getLayoutParams();
        // Horizontal puts the buttons side by side; vertical stacks them and pins each one to its
        // parent's end edge.
        if (horizontal) {
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
            positiveButtonParameters.addRule(RelativeLayout.ALIGN_PARENT_END);
            negativeButtonParameters.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        titleTextView.setText(title);
        messageTextView.setText(message);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener directly, so setListener must have been called before the
                // user taps a button.
                listener.onPositiveClicked();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNegativeClicked();
            }
        });
        // The inflated view is the whole dialog content; the builder adds no title or buttons of
        // its own.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the listener stays null until setListener is called again.
        listener = null;
    }

    /**
     * Stores the arguments on the fragment and copies them into fields. After the system
     * recreates the dialog, the fields are read again from the stored arguments.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        readArguments(args);
    }

    /**
     * A missing key gives null for a string and false for horizontal, so a bundle without
     * "orientation" stacks the buttons vertically.
     */
    private void readArguments(Bundle args) {
        title = args.getString("titleString");
        message = args.getString("messageString");
        positiveText = args.getString("positiveString");
        negativeText = args.getString("negativeString");
        horizontal = args.getBoolean("orientation");
    }
}
