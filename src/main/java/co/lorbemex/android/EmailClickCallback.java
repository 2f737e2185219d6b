/*
 * Handles the menu-path lookup result for an email click: it stores the path as the presenter's
 * caption and, if the view is still active, builds an analytics map from presenter state and hands
 * it to the view. Errors are ignored.
 */
package co.lorbemex.android;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * request menu path callback.
 */
public final class EmailClickCallback implements UseCase2.Callback {
	public final MediaSelectionPresenter owner;

	public EmailClickCallback(MediaSelectionPresenter owner) {
		this.owner = owner;
	}

	@Override public final void onSuccess(Object object) {
		final MenuPathUseCase.PathResult response = (MenuPathUseCase.PathResult) object;
		// The caption is stored even when the view is inactive, so a later event can still read
		// the latest path.
		owner.caption = response.path;
		if (owner.view.isActive()) {
			final MediaSelectionPresenter presenter = owner;
			final InAppCallView view = presenter.view;
			final UjetEventType type = UjetEventType.EmailClicked;
			final String count = String.valueOf(presenter.maxCount);
			final String name = presenter.menu.getName();
			final String path = presenter.caption;
			final String key = presenter.config.sessionToken;
			final boolean hasAttachments = owner.getActiveMediaCount() > 0;
			final HashMap<String, Object> params = new HashMap<>();
			// Common fields go in first; the puts below use HashMap.put, so any key they share
			// with the common fields ends up with the menu value.
			AnalyticsEventFactory.addCommonFields(params);
			params.put("menu_name", name);
			params.put("menu_id", count);
			params.put("menu_path", path);
			// menu_key is left out entirely when the session token is null or empty, rather than
			// sent as an empty value.
			if (!TextUtils.isEmpty(key)) {
				params.put("menu_key", key);
			}
			params.put("event_name", type.getValue());
			if (type == UjetEventType.EmailSubmitted) {
				params.put("has_attachments", hasAttachments);
			}
			view.onEmailClicked(params);
		}
	}

	/**
	 * Failure leaves the caption at its previous value and sends no event.
	 */
	@Override public final void onError() {}
}
