/*
 * Runs once the language manager reports a locale and chooses how the owning MenuLoadTask's
 * repository loads the menu for that locale and the params' name. Every branch casts the task's
 * repository to MenuRepository3, so any other repository type throws ClassCastException. Results
 * always go to the task's menuCallback, directly or through a wrapper.
 */
package co.lorbemex.android;

/**
 * Loads the menu once the language is known.
 */
public final class ConnectCallback implements LanguageManager.Listener {
	public final MenuLoadTask owner;
	public final MenuLoadTask.MenuLoadParams options;

	public ConnectCallback(MenuLoadTask owner, MenuLoadTask.MenuLoadParams options) {
		this.owner = owner;
		this.options = options;
	}

	@Override public final void onLanguageChanged(String locale) {
		final MenuLoadTask task = owner;
		final MenuLoadTask.MenuLoadParams params = options;
		// Setting fresh before the checks below means a request with hasChatFlag takes the
		// fetchMenu branch, unless unused routes it to the remote source first.
		if (params.hasChatFlag) {
			((MenuRepository3) task.menuRepository).fresh = true;
		}
		if (params.unused) {
			((MenuRepository3) task.menuRepository).remoteSource.loadMenu(locale, params.name, new MenuRootForwarder(task.menuCallback));
		} else {
			final MenuRepository3 repository = (MenuRepository3) task.menuRepository;
			if (repository.fresh) {
				repository.fetchMenu(locale, params.name, task.menuCallback);
			} else {
				// MenuRootCallback gets the repository, locale and name along with the callback,
				// so the remote result can be handled against this repository rather than only
				// forwarded.
				repository.remoteSource.loadMenu(locale, params.name, new MenuRootCallback(repository, task.menuCallback, locale, params.name));
			}
		}
	}
}
