package co.lorbemex.android;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import co.lorbemex.android.commons.util.Preconditions;
import co.lorbemex.android.ui.style.UjetStyle;
import co.lorbemex.android.ui.util.DesignUtil;

public abstract class BaseDialogBuilder {
    public final BaseDialogFragment parent;
    public final UjetStyle style;
    public View customView;
    public String title;
    public String message;
    public int themeResId;
    public int type = 0;
    public final ViewGroup container;
    public boolean dismissOnTouch = false;
    public int flags = 1;
    public int gravity;
    public int dialogWidth;
    public int layoutResId;

    /**
     * Width is the display width minus the outside margin on both sides combined. For example,
     * 1080 px minus 64 px gives 1016 px.
     */
    public BaseDialogBuilder(@NonNull BaseDialogFragment fragment, @NonNull UjetStyle style) {
        parent = Preconditions.checkNotNull(fragment);
        this.style = Preconditions.checkNotNull(style);
        // The theme id is taken from the fragment's maximum dialog height.
        themeResId = fragment.getMaxDialogHeight();
        final Activity activity = fragment.getActivity();
        final int maxDialogWidth = DesignUtil.getDisplayMetrics(activity).widthPixels;
        dialogWidth = maxDialogWidth -
                (int) fragment.getActivity().getResources().getDimension(R.dimen.ujet_dialog_outside_margin);
        final LayoutInflater inflater = LayoutInflater.from(parent.getActivity());
        // The base layout is inflated with no parent, so the dialog supplies its own layout
        // parameters.
        container = (ViewGroup) inflater.inflate(R.layout.ujet_base_dialog, null);
    }

    public final BaseDialogBuilder setTitle(int resId) {
        final Activity activity = parent.getActivity();
        title = activity.getResources().getString(resId);
        return this;
    }

    /**
     * flags starts at 1, which means cancelable. For example, 3 becomes 1 when true and 2 when
     * false.
     */
    public final BaseDialogBuilder setCancelable(boolean cancelable) {
        // Bit 1 marks the dialog cancelable; enabling it also clears bit 2
        if (cancelable) {
            flags = (flags | 1) & ~2;
        } else {
            flags = flags & ~1;
        }
        return this;
    }

    public abstract Dialog create();

    /** The content layout; create() reads it from gravity (see CustomViewDialog). */
    public final BaseDialogBuilder setLayout(int layoutResId) {
        gravity = layoutResId;
        return this;
    }

    public final BaseDialogBuilder setMessage(int resId) {
        message = parent.getActivity().getResources().getString(resId);
        return this;
    }

    /** The body height (e.g. -2, wrap content); create() reads it from themeResId. */
    public final BaseDialogBuilder setThemeId(int height) {
        themeResId = height;
        return this;
    }

    /** The body gravity; create() reads it from type. */
    public final BaseDialogBuilder setType(int bodyGravity) {
        type = bodyGravity;
        return this;
    }
}
