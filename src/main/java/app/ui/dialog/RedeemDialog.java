/*
 * Dialog fragment that shows an offer, with its image, title, end date, description, code and
 * link, plus one confirm button reported to an OnConfirmListener. newInstance copies a Params
 * object into an argument bundle, and setArguments stores the bundle and copies each value into a
 * field. onCreateDialog inflates the layout, hides each optional row whose value is missing, makes
 * a valid link open in a viewing activity, and loads the image with Picasso. It relies on the
 * activity captured in onAttach, and the listener is supplied separately from the bundle.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;

public class RedeemDialog extends DialogFragment {
    private OnConfirmListener listener;
    private Activity activity;

    private String imageUrl;
    private String title;
    private String endDate;
    private String redeemDescription;
    private String redeemCode;
    private String redeemUrl;
    private String positiveText;

    /**
     * Each Params field goes under its own key; these keys must match the ones read in
     * setArguments.
     */
    public static RedeemDialog newInstance(Params params) {
        RedeemDialog instance = new RedeemDialog();
        Bundle args = new Bundle();
        args.putString("imageUrlString", params.imageUrl);
        args.putString("titleString", params.title);
        args.putString("endDateString", params.endDate);
        args.putString("redeemDescriptionString", params.redeemDescription);
        args.putString("redeemCodeString", params.redeemCode);
        args.putString("redeemUrlString", params.redeemUrl);
        args.putString("positiveString", params.positiveText);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Kept only in a field, so a fragment recreated by the system has no listener until this is
     * called again.
     */
    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires an Activity host; the activity is used for inflation, for starting the
        // link intent and for the builder.
        activity = (Activity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null parent is passed because the dialog window becomes the parent once the builder
        // takes this view, and the lint warning about that is suppressed.
        @SuppressLint("InflateParams") final View view = activity.getLayoutInflater().inflate(R.layout.view_redeem_dialog, null);
        ImageView imageView = view.findViewById(R.id.image_view);
        TextView titleTextView = view.findViewById(R.id.text_view_redeem_title);
        TextView endDateTextView = view.findViewById(R.id.text_view_end_date);
        TextView redeemDescriptionTextView = view.findViewById(R.id.text_view_redeem_description);
        TextView redeemCodeTextView = view.findViewById(R.id.text_view_redeem_code);
        TextView redeemUrlTextView = view.findViewById(R.id.text_view_redeem_url);
        Button confirmButton = view.findViewById(R.id.button_positive);

        // Title and button text are set without checks; a null value shows as empty text.
        titleTextView.setText(title);
        confirmButton.setText(positiveText);

        // Each optional row is set to GONE, so it takes no space, when its value is null or empty;
        // for example, a null endDate removes the date row.
        if (endDate == null || endDate.isEmpty()) {
            endDateTextView.setVisibility(View.GONE);
        } else {
            endDateTextView.setText(endDate);
        }
        if (redeemDescription == null || redeemDescription.isEmpty()) {
            redeemDescriptionTextView.setVisibility(View.GONE);
        } else {
            redeemDescriptionTextView.setText(redeemDescription);
        }
        if (redeemCode == null || redeemCode.isEmpty()) {
            redeemCodeTextView.setVisibility(View.GONE);
        } else {
            redeemCodeTextView.setText(redeemCode);
        }
        // The link row also needs URLUtil.isValidUrl to accept the text, so a value without a
        // recognised scheme prefix is hidden rather than shown.
        if (redeemUrl == null
                || redeemUrl.isEmpty()
                || !URLUtil.isValidUrl(redeemUrl)) {
            redeemUrlTextView.setVisibility(View.GONE);
        } else {
            redeemUrlTextView.setText(redeemUrl);
            redeemUrlTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On click the stored text is parsed into a Uri and handed to the system as an
                    // ACTION_VIEW request.
                    Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(redeemUrl));
                    activity.startActivity(openUrlIntent);
                }
            });
        }

        // TextUtils.isEmpty covers both null and empty. The placeholder shows while Picasso loads
        // the remote image, and is set directly when there is no URL.
        if(!TextUtils.isEmpty(imageUrl)){
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.image_placeholder)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.image_placeholder);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener directly, so setListener must come first; this handler does
                // not dismiss the dialog itself.
                listener.onConfirm();
            }
        });
        // The inflated view is the whole dialog content; the builder adds no title or buttons of
        // its own.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        return builder.create();
    }

    /**
     * Passes the bundle to super so it is kept with the fragment state, and copies the values into
     * fields so they are restored when the system recreates the fragment.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // A missing key yields null, which onCreateDialog treats as an absent row, or as empty
        // text for the title and button.
        imageUrl = args.getString("imageUrlString");
        title = args.getString("titleString");
        endDate = args.getString("endDateString");
        redeemDescription = args.getString("redeemDescriptionString");
        redeemCode = args.getString("redeemCodeString");
        redeemUrl = args.getString("redeemUrlString");
        positiveText = args.getString("positiveString");
    }

    /**
     * Callback fired when the single confirm button is tapped.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Holder for the seven strings passed to newInstance, whose package-private fields are read
     * there directly; any of them may be null.
     */
    public static class Params {
        String imageUrl;
        String title;
        String endDate;
        String redeemDescription;
        String redeemCode;
        String redeemUrl;
        String positiveText;

        public Params(String imageUrl,
                      String title,
                      String endDate,
                      String redeemDescription,
                      String redeemCode,
                      String redeemUrl,
                      String positiveText) {
            this.imageUrl = imageUrl;
            this.endDate = endDate;
            this.title = title;
            this.redeemDescription = redeemDescription;
            this.redeemCode = redeemCode;
            this.redeemUrl = redeemUrl;
            this.positiveText = positiveText;
        }
    }
}
