/*
 * Shows a single text message with an exit option. The title and message come from fragment
 * arguments under "title" and "message", and with no title the default toolbar title is set up.
 * The message is rendered as styled template text, as linked text when it contains a URL, or as
 * plain text. The options menu offers only an exit item that finishes the activity.
 */
package co.lorbemex.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import co.lorbemex.android.ui.style.UjetViewStyler;

public class MessageFragment extends UjetBaseFragment {
    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        String title;
        View view = layoutInflater.inflate(R.layout.ujet_fragment_message, viewGroup, false);
        TextView textView = (TextView) view.findViewById(R.id.message);
        UjetViewStyler.styleFragmentBackground(getUjetStyle(), view);
        UjetViewStyler.stylePrimaryText(getUjetStyle(), textView);
        // A missing arguments bundle and a missing title both lead to setupToolbarTitle.
        if (getArguments() != null) {
            title = getArguments().getString("title", (String) null);
        } else {
            title = null;
        }
        if (title == null) {
            setupToolbarTitle();
        } else {
            AppCompatActivity actionBarHost = (ActionBarHost) getActivity();
            // The title is set only when the activity and its support action bar both exist.
            if (actionBarHost != null) {
                ActionBar supportActionBar = actionBarHost.getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.setTitle(title);
                }
            }
        }
        // The disabled-menu string is used only when there are no arguments; with arguments the
        // "message" value replaces it, and an empty or absent value leaves the text view unset.
        String message = getString(R.string.ujet_menu_disabled);
        if (getArguments() != null) {
            message = getArguments().getString("message");
        }
        if (!TextUtils.isEmpty(message)) {
            // Template markup takes priority over URL detection. Both paths tag links with
            // "manual_redirection", and the movement method lets the styled links respond to taps.
            if (TextSpanFormatter.hasTemplateMarkup(message)) {
                textView.setText(TextSpanFormatter.buildStyledText(getActivity(), message, "manual_redirection"));
                textView.setClickable(true);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (Validators.containsUrl(message)) {
                TextLinker.linkify(textView, message, "manual_redirection");
            } else {
                textView.setText(message);
            }
        }
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clearing first removes items added by others, so the menu holds only the exit item.
        menu.clear();
        menuInflater.inflate(R.menu.ujet_menu_exit, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Other items go to the superclass; the exit item finishes the host activity when one is
        // attached and always reports the event as handled.
        if (menuItem.getItemId() != R.id.ujet_menu_item_exit) {
            return super.onOptionsItemSelected(menuItem);
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
        return true;
    }
}
