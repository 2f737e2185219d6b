/*
 * Holds typed references to the animation view and the two text views of the animated message
 * layout, so callers get them without searching the tree again. inflate builds the layout and
 * hands its root to bind. bind can also be called on a tree inflated elsewhere. It finds each
 * required child by ID and throws NullPointerException naming the first one that is absent. The
 * root is kept privately and returned by getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import res.DesignNavIds;
import res.LayoutIds;

/**
 * 带动画的布局绑定
 */
public final class AnimatedMessageBinding implements ViewBinding {
    /**
     * This is the same object as the view passed to bind, cast to ConstraintLayout. It is not a
     * child lookup, so it has no ID of its own.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final LottieAnimationView animation;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;

    private AnimatedMessageBinding(@NonNull ConstraintLayout rootLayout,
                                   @NonNull LottieAnimationView animation,
                                   @NonNull TextView title,
                                   @NonNull TextView subtitle) {
        this.rootLayout = rootLayout;
        this.animation = animation;
        this.title = title;
        this.subtitle = subtitle;
    }

    @NonNull
    public static AnimatedMessageBinding bind(@NonNull View view) {
        // Lookups run animation, then title, then subtitle. Only the first missing ID is reported,
        // because the later ones are never searched.
        int id = DesignNavIds.animatedMessageAnimation;
        LottieAnimationView animation = ViewBindings.findChildViewById(view, id);
        if(animation == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.animatedMessageTitle;
        TextView title = ViewBindings.findChildViewById(view, id);
        if(title == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.animatedMessageSubtitle;
        TextView subtitle = ViewBindings.findChildViewById(view, id);
        if(subtitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The root is cast only after all three children were found. A root of another type that
        // still holds all three children fails here with ClassCastException, not
        // NullPointerException.
        return new AnimatedMessageBinding((ConstraintLayout) view, animation, title, subtitle);
    }

    @NonNull
    public static AnimatedMessageBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // The parent is passed so the root gets layout params suited to it, but attaching is
        // always left to the branch below. A true attachToParent with a null parent fails at
        // addView.
        View root = inflater.inflate(LayoutIds.animatedMessage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
