/*
 * Builds a readable path of menu names to a given menu id. execute passes the request to the
 * language manager together with a MenuPathLanguageCallback; the static helpers search the menu
 * tree and report the result through this use case's callback. findMenuPath returns the path leaf
 * first, and formatMenuPath reverses it so the text reads root to leaf.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.Menu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MenuPathUseCase extends UseCase2<MenuPathUseCase.PathRequest, MenuPathUseCase.PathResult> {
	public final ViewMarker repository;
	public final LanguageManager executor;

	public MenuPathUseCase(@NonNull MenuRepository3 repository, @NonNull LanguageManager executor) {
		this.repository = repository;
		this.executor = executor;
	}

	@Override public final void execute(PathRequest requestValues) {
		final PathRequest params = (PathRequest) requestValues;
		executor.loadLanguage(new MenuPathLanguageCallback(this, params));
	}

	/**
	 * Depth-first search in array order: each menu is checked before its children, and the first
	 * match wins. Returns null for a null or empty array and when nothing matches, so leaves whose
	 * children are null end the recursion.
	 */
	public static List findMenuPath(Menu[] menus, int searchId) {
		if (menus == null || menus.length == 0) {
			return null;
		}
		for (Menu menu : menus) {
			if (menu.getId() == searchId) {
				final ArrayList menuIds = new ArrayList();
				menuIds.add(menu);
				return menuIds;
			}
			final List ids = findMenuPath(menu.getChildren(), searchId);
			if (ids != null) {
				// Each level appends its own menu after the child's result, so a match under A
				// then B returns [B, A], leaf first.
				ids.add(menu);
				return ids;
			}
		}
		return null;
	}

	public static void sendMenuPath(MenuPathUseCase useCase, List path) {
		// A null or empty path is reported as an error, not as a success with an empty string.
		if (path == null || path.size() == 0) {
			useCase.callback.onError();
			return;
		}

		final String menuPath = formatMenuPath(path);
		final Menu[] menuPathArray = (Menu[]) path.toArray(new Menu[path.size()]);
		useCase.callback.onSuccess(new PathResult(menuPath));
	}

	/**
	 * Joins the menu names from root to leaf with " / ", skipping null names.
	 */
	private static String formatMenuPath(List path) {
		final ArrayList nameList = new ArrayList();
		// Walks the list backwards to undo findMenuPath's leaf-first order: [C, B, A] becomes
		// names [A, B, C].
		for (int j = path.size() - 1; j >= 0; j--) {
			nameList.add(((Menu) path.get(j)).getName());
		}

		final Iterator iterator = nameList.iterator();
		if (!iterator.hasNext()) {
			return "";
		}
		final Object first = iterator.next();
		// A single name is returned as is, or as "" when that name is null.
		if (!iterator.hasNext()) {
			return first != null ? first.toString() : "";
		}
		final StringBuilder builder = new StringBuilder(256);
		if (first != null) {
			builder.append(first);
		}
		while (iterator.hasNext()) {
			builder.append(" / ");
			final Object next = iterator.next();
			// A null name adds no text, but its separator is still written, so names [A, null, C]
			// give "A /  / C".
			if (next != null) {
				builder.append(next);
			}
		}
		return builder.toString();
	}

	public static final class PathRequest implements RequestValues {
		public final int menuId;
		public final String menuKey;

		public PathRequest(int menuId, String menuKey) {
			this.menuId = menuId;
			this.menuKey = menuKey;
		}
	}

	public static final class PathResult implements ResponseValues {
		public final String path;

		public PathResult(String path) {
			this.path = path;
		}
	}
}
