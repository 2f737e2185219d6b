/*
 * Shows a captured photo from outputUri with retry and confirm buttons, and reports either choice
 * with outputUri to the listener. The image can only be decoded after layout, so a one-time
 * pre-draw listener reads the measured view size and decodes a bitmap scaled to it. That bitmap is
 * kept in previewBitmap. onDestroyView recycles it and drops the image view, which the pre-draw
 * listener checks before using it.
 */
package co.lorbemex.android;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

/**
 * Fragment to handle the photos taken
 */
public class StillShotFragment extends MediaPreviewFragment {

    public ImageView stillShotImageView;
    public Bitmap previewBitmap;

    @Override
    public final void onDestroyView() {
        // The bitmap is freed when the view goes away, since a new view decodes again.
        // previewBitmap is reset only if recycle returns normally.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            try {
                previewBitmap.recycle();
                previewBitmap = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Setting this to null makes a pending pre-draw callback skip its work.
        stillShotImageView = null;
        super.onDestroyView();
    }

    @Override
    public final void onClick(final View view) {
        // Clicks are routed by view id. Any other id is ignored.
        if (view.getId() == R.id.retry) {
            listener.onRetry(outputUri);
        } else if (view.getId() == R.id.confirm) {
            listener.onConfirm(outputUri);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ujet_mcam_fragment_stillshot, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stillShotImageView = (ImageView) view.findViewById(R.id.stillshot_imageview);
        confirmButton.setText(listener.getConfirmText());
        retryButton.setText(listener.getRetryText());
        retryButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Measured sizes are zero until layout, so the decode waits for the first pre-draw pass.
        stillShotImageView.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The view may have been destroyed before this pass ran.
                        if (stillShotImageView != null) {
                            // getString and getActivity need the fragment to be attached.
                            if (isAdded()) {
                                final int width = stillShotImageView.getMeasuredWidth();
                                final int height = stillShotImageView.getMeasuredHeight();
                                // A bitmap kept from an earlier pass is reused instead of being
                                // decoded again.
                                if (previewBitmap == null) {
                                    previewBitmap = BitmapDecoder2.decodeScaledBitmap(width,
                                                                                   height,
                                                                                   outputUri.getPath());
                                }
                                // When decoding fails, the user sees a long toast with the error
                                // message, and the image view stays empty.
                                if (previewBitmap == null) {
                                    final String title = getString(
                                            R.string.ujet_mcam_image_preview_error_title);
                                    final String message = getString(
                                            R.string.ujet_mcam_image_preview_error_message);
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG)
                                            .show();
                                } else {
                                    stillShotImageView.setImageBitmap(previewBitmap);
                                }
                            }
                            // Removing the listener limits the decode to one pass. Returning true
                            // lets this frame draw.
                            stillShotImageView.getViewTreeObserver()
                                    .removeOnPreDrawListener(this);
                        }
                        return true;
                    }
                });
    }

}
