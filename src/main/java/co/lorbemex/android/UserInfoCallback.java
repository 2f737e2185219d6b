/*
 * When the end user is loaded, fills a MediaSelectionPresenter's view with the user's name and
 * email, then updates whether sending is enabled.
 */
package co.lorbemex.android;

import android.text.TextUtils;

public final class UserInfoCallback implements UseCase2.Callback {
    public final MediaSelectionPresenter presenter;

    public UserInfoCallback(MediaSelectionPresenter mediaSelectionPresenter) {
        this.presenter = mediaSelectionPresenter;
    }

    /**
     * Errors are ignored and the view keeps its current contents.
     */
    @Override
    public final void onError() {
    }

    @Override
    public final void onSuccess(Object obj) {
        EndUserLoader.EndUserResult endUserResult = (EndUserLoader.EndUserResult) obj;
        // fileSkipped is set before the activity check, so it changes even when the view is
        // inactive.
        this.presenter.fileSkipped = true;
        if (this.presenter.view.isActive()) {
            String name = endUserResult.user.getName();
            String shownName = null;
            // Names starting with "Mobile User - " are not shown; for example, "Mobile User - 42"
            // leaves the name field untouched.
            if (!name.startsWith("Mobile User - ")) {
                shownName = name;
            }
            if (!TextUtils.isEmpty(shownName)) {
                this.presenter.view.setEndUserName(shownName);
            }
            String email = endUserResult.user.getEmail();
            if (!TextUtils.isEmpty(email)) {
                this.presenter.view.setEndUserEmail(email);
                MediaSelectionPresenter mediaSelectionPresenter = this.presenter;
                boolean emailValid = true;
                // photoAllowed follows email validity, so a non-empty but malformed email sets it
                // to false.
                if (TextUtils.isEmpty(email) || !Validators.isValidEmail(email)) {
                    emailValid = false;
                }
                mediaSelectionPresenter.photoAllowed = emailValid;
                this.presenter.view.setFlag(Boolean.FALSE);
            }
            // The enabled state is recomputed last, after the name, email and photoAllowed updates
            // above.
            MediaSelectionPresenter mediaSelectionPresenter2 = this.presenter;
            mediaSelectionPresenter2.view.setEnabled(mediaSelectionPresenter2.canSend());
        }
    }
}
