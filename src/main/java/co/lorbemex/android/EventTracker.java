/*
 * Declares analytics operations—screen and event tracking with optional extra data, an enabled
 * check, flushing—plus access to fragment manager and views.
 */
package co.lorbemex.android;

import android.view.View;

import androidx.fragment.app.FragmentManager;

public interface EventTracker {
	boolean isEnabled();

	FragmentManager getFragmentManager();

	void trackScreen(String screen);

	void track(String eventType);

	void trackWithExtra(String eventType, String data);

	ViewContainer getViewContainer();

	View getRootView();

	void flush();
}
