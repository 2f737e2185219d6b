package co.lorbemex.android;

import android.view.View;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.presentation.entry.EntryFragment;

/**
 * The entry screen's next button: hands the click to the screen's presenter.
 */
public final class EntryClickListener implements View.OnClickListener {
    public final EntryFragment fragment;

    public EntryClickListener(@NonNull EntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.presenter.onNextClicked();
    }
}
