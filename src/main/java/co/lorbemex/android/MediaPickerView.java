/*
 * Declares a media picker's view contract: activation and attach state, adding URIs or items,
 * selection, timing and size values, scaling and clamping helpers, and typed resource ids.
 */
package co.lorbemex.android;

import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.ArrayList;

public interface MediaPickerView {
	void setActive(boolean on);

	boolean isAttached();

	void reset();

	void clearAll();

	boolean isEmpty();

	boolean isReady();

	boolean isEnabled();

	boolean canAdd();

	void addUri(Uri uri);

	void setDuration(long duration);

	long getDurationMs();

	void addItem(Object item);

	void addItems(ArrayList items);

	boolean hasItems();

	boolean isSelected();

	int getSelectedIndex();

	long getTimestamp();

	long getOffset();

	@DrawableRes
	int getPlaceholderRes();

	void setUri(Uri uri);

	/**
	 * The two-argument overload adds a secure flag and accepts a null URI; the single-argument one
	 * carries no nullability annotation.
	 */
	void setUri(@Nullable Uri uri, boolean secure);

	boolean isLoading();

	int getMaxCount();

	int getCount();

	@DrawableRes
	int getFallbackRes();

	@DrawableRes
	int getEmptyRes();

	int getSecondaryValue();

	@DrawableRes
	int getBadgeRes();

	long getSizeBytes();

	boolean isVisible();

	@StringRes
	int getTitleRes();

	@DrawableRes
	int getIconRes();

	@StringRes
	int getMessageRes();

	@DrawableRes
	int getHintRes();

	long getStartTime();

	float getScale();

	/**
	 * scaleValue, clampValue and adjustCount each map an int to another int; what range they
	 * enforce is left to the implementation.
	 */
	int scaleValue(int value);

	int clampValue(int value);

	int adjustCount(int count);

	void setData(Object data);

	void setLimit(int limit);

	Object getData();

	@DrawableRes
	int getPrimaryIconRes();

	@DrawableRes
	int getCancelRes();

	@DrawableRes
	int getErrorRes();

	@DrawableRes
	int getCloseRes();

	void setThumbnail(@Nullable Uri uri);

	Object getItems();

	Object getValue();
}
