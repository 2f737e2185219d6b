/*
 * Base fragment for previewing captured media with retry and confirm controls, configured entirely
 * from its arguments "output_uri", "primary_color" and the optional "allow_retry". The hosting
 * activity must implement MediaPreviewListener, since onAttach casts it. The view references are
 * set in onViewCreated and cleared in onDestroyView, so they are null outside the view's lifetime.
 */
package co.lorbemex.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public abstract class MediaPreviewFragment extends Fragment implements UriProvider, View.OnClickListener {

    public MediaPreviewListener listener;
    public int primaryColor;
    public Uri outputUri;
    public View controlsFrame;
    public Button retryButton;
    public Button confirmButton;

    @Override
    public final Uri getUri() {
        // Reads the arguments on every call, so the fragment must have been given an arguments
        // bundle.
        return (Uri) getArguments().getParcelable("output_uri");
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement MediaPreviewListener throws ClassCastException
        // here.
        listener = (MediaPreviewListener) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        controlsFrame = null;
        retryButton = null;
        confirmButton = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Clears any fixed orientation, so the preview follows the device rotation.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        outputUri = (Uri) getArguments().getParcelable("output_uri");

        controlsFrame = view.findViewById(R.id.controlsFrame);
        retryButton = (Button) view.findViewById(R.id.retry);
        confirmButton = (Button) view.findViewById(R.id.confirm);

        // A missing "primary_color" reads as 0.
        primaryColor = getArguments().getInt("primary_color");

        // A dark primary color gets its brightness cut by 20% so the light text stays readable.
        // For example, V 1.0 becomes 0.8.
        if (DeviceUtils.isDarkColor(primaryColor)) {
            // Darken the background color by lowering its brightness
            float[] hsv = new float[3];
            Color.colorToHSV(primaryColor, hsv);
            hsv[2] *= 0.8F;
            primaryColor = Color.HSVToColor(hsv);
            // Light text goes on the darkened background, while the else branch puts dark text on
            // the unchanged color.
            int textColor = ContextCompat.getColor(view.getContext(), R.color.ujet_mcam_color_light);
            retryButton.setTextColor(textColor);
            confirmButton.setTextColor(textColor);
        } else {
            int textColor = ContextCompat.getColor(view.getContext(), R.color.ujet_mcam_color_dark);
            retryButton.setTextColor(textColor);
            confirmButton.setTextColor(textColor);
        }


        controlsFrame.setBackgroundColor(primaryColor);

        // Retry is shown unless the arguments set "allow_retry" to false, because it defaults to
        // true.
        retryButton.setVisibility(getArguments().getBoolean("allow_retry", true) ? View.VISIBLE : View.GONE);
    }

}
