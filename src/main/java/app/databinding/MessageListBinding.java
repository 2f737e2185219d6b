/*
 * Binds the message-list screen: a CoordinatorLayout root with a title bar and eight
 * MessageCompoundView children. bind first finds the title bar view and binds it through
 * AppBarBinding.bind. It then looks up message1 to message8 in order and casts the root last. Any
 * missing ID throws NullPointerException naming it. Two inflate overloads build the layout, the
 * shorter one with no parent, and both end in bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.mitavik.ui.view.message.MessageCompoundView;

import res.DesignNavIds;
import res.LayoutIds;

/**
 * 包含多个消息视图的 View Binding
 */
public final class MessageListBinding implements ViewBinding {


    @NonNull
    private final CoordinatorLayout rootLayout;

    /**
     * titleBar holds the result of AppBarBinding.bind on the child under messageListTitleBar, so
     * it is created during this class's bind rather than separately.
     */
    @NonNull
    public final AppBarBinding titleBar;
    /**
     * message1 to message8 map one to one onto messageListMessage1 to messageListMessage8. A view
     * under one of those IDs that is not a MessageCompoundView fails the cast at assignment in
     * bind.
     */
    @NonNull
    public final MessageCompoundView message1;
    @NonNull
    public final MessageCompoundView message2;
    @NonNull
    public final MessageCompoundView message3;
    @NonNull
    public final MessageCompoundView message4;
    @NonNull
    public final MessageCompoundView message5;
    @NonNull
    public final MessageCompoundView message6;
    @NonNull
    public final MessageCompoundView message7;
    @NonNull
    public final MessageCompoundView message8;

    private MessageListBinding(@NonNull CoordinatorLayout rootLayout,
                            @NonNull AppBarBinding titleBar,
                            @NonNull MessageCompoundView message1,
                            @NonNull MessageCompoundView message2,
                            @NonNull MessageCompoundView message3,
                            @NonNull MessageCompoundView message4,
                            @NonNull MessageCompoundView message5,
                            @NonNull MessageCompoundView message6,
                            @NonNull MessageCompoundView message7,
                            @NonNull MessageCompoundView message8) {
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
        this.message1 = message1;
        this.message2 = message2;
        this.message3 = message3;
        this.message4 = message4;
        this.message5 = message5;
        this.message6 = message6;
        this.message7 = message7;
        this.message8 = message8;
    }

    @NonNull
    public static MessageListBinding bind(@NonNull View view) {
        int id = DesignNavIds.messageListTitleBar;
        // The title bar is fetched as a plain View because it is only handed on to
        // AppBarBinding.bind and is not stored directly.
        View titleBar = ViewBindings.findChildViewById(view, id);
        if (titleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The nested bind runs before any message view is searched. Any exception thrown by
        // AppBarBinding.bind therefore leaves this method before message1 is looked up, even if
        // message views are also missing.
        AppBarBinding titleBarBinding = AppBarBinding.bind(titleBar);
        id = DesignNavIds.messageListMessage1;
        MessageCompoundView m1 = ViewBindings.findChildViewById(view, id);
        if (m1 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.messageListMessage2;
        MessageCompoundView m2 = ViewBindings.findChildViewById(view, id);
        if (m2 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.messageListMessage3;
        MessageCompoundView m3 = ViewBindings.findChildViewById(view, id);
        if (m3 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.messageListMessage4;
        MessageCompoundView m4 = ViewBindings.findChildViewById(view, id);
        if (m4 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.messageListMessage5;
        MessageCompoundView m5 = ViewBindings.findChildViewById(view, id);
        if (m5 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.messageListMessage6;
        MessageCompoundView m6 = ViewBindings.findChildViewById(view, id);
        if (m6 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.messageListMessage7;
        MessageCompoundView m7 = ViewBindings.findChildViewById(view, id);
        if (m7 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        id = DesignNavIds.messageListMessage8;
        MessageCompoundView m8 = ViewBindings.findChildViewById(view, id);
        if (m8 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The root is cast last. A root of another type that holds all nine children fails only
        // here, with ClassCastException.
        return new MessageListBinding((CoordinatorLayout) view, titleBarBinding, m1,
                m2, m3, m4,
                m5, m6, m7,
                m8);
    }

    /**
     * Same as inflate(inflater, null, false). With no parent, the root gets no parent-derived
     * layout params and is not attached anywhere, so the caller must place getRoot itself.
     */
    @NonNull
    public static MessageListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation. Attachment is done by
        // addView below, which fails with a null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.messageList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the CoordinatorLayout that was cast from the view given to bind.
     */
    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }
}
