package co.lorbemex.android.clean.entity.menu;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.CallChannel;
import co.lorbemex.android.DeflectionInfo;
import co.lorbemex.android.clean.entity.menu.setting.AfterHoursMenuSetting;
import co.lorbemex.android.clean.entity.menu.setting.SdkMenuSetting;
import co.lorbemex.android.commons.libs.uson.SerializedName;

/**
 * A node of the menu tree; children form the subtree, and the transient fields are caches not
 * serialized.
 */
public class Menu {

    @Keep
    public Menu() {
    }

    public final int getId() {
        return id;
    }

    @SerializedName("id")
    private int id;

    @SerializedName("parent_id")
    private int parentId;

    @SerializedName("key")
    private String key;

    @SerializedName("name")
    private String name;

    @SerializedName("position")
    private int position;

    @SerializedName("hidden")
    private boolean hidden;

    @SerializedName("redirection_extra")
    private MenuContactOption redirect;

    @SerializedName("settings")
    private MenuSetting[] settings;

    @SerializedName("children")
    private Menu[] children;

    @SerializedName("channels")
    private Channels channels;

    @SerializedName("deflection_from")
    private DeflectionInfo[] deflectionToQueueSettings;

    // Temporárily stored sdk menu settings;
    public transient SdkMenuSetting sdkMenuSetting;

    // Temporárily stored afterHours menu settings;
    public transient AfterHoursMenuSetting afterHoursMenuSetting;

    public final boolean isLeaf() {
        return children == null || children.length == 0;
    }

    public final boolean isHidden() {
        return hidden;
    }

    /**
     * Creates an empty Channels on first call so callers never get null.
     */
    public final Channels getChannels() {
        if (channels == null) channels = new Channels();

        return channels;
    }


    @Nullable
    public final DeflectionInfo[] getDeflectionToQueueSettings() {
        return deflectionToQueueSettings == null ? null : deflectionToQueueSettings;
    }

    @NonNull
    public final Menu[] getChildren() {
        // Returns a new empty array when there are no children, never null.
        return children == null ? new Menu[0] : children;
    }

    public final void setChildren(Menu[] children) {
        this.children = children;

        // Throws if the children array is null.
        for (Menu child : children) {
            if (child.getDeflectionToQueueSettings() != null)
                child.deflectionToQueueSettings = child.getDeflectionToQueueSettings();
        }
    }

    /**
     * Get the recording option of the voice call channel
     *
     * @return value from the voice call channel, or null when there is none
     */
    public final String getPrimaryChannelId() {
        if (channels == null) return null;

        CallChannel voiceChannel = channels.getVoiceCallChannel();

        if (voiceChannel != null) {
            return voiceChannel.getRecordingOption();
        } else {
            return null;
        }
    }

    /**
     * Get redirection config.
     *
     * @return redirection options
     */
    public final MenuContactOption getRedirect() {
        return redirect;
    }

    /**
     * Get sdk menu setting. It is always just one and empty in case no sdk settings for menu.
     *
     * @return non-null sdk settings container
     */
    @NonNull
    public final SdkMenuSetting getSdkMenuSetting() {
        if (sdkMenuSetting == null) {
            // Skipped if settings is null; the first entry with an sdk setting wins.
            if (settings != null) for (final MenuSetting menuSetting : settings) {
                if (menuSetting.getSdkMenuSetting() != null) {
                    sdkMenuSetting = menuSetting.getSdkMenuSetting();
                    break;
                }
            }

            // The result is cached, so settings changed later are not seen.
            if (sdkMenuSetting == null) {
                sdkMenuSetting = new SdkMenuSetting();
            }
        }

        return sdkMenuSetting;
    }

    /**
     * Get after hours menu setting. The last one found is used; empty in case no after hours
     * settings for menu.
     *
     * @return non-null after hours settings container
     */
    @NonNull
    public final AfterHoursMenuSetting getAfterHoursMenuSetting() {
        if (afterHoursMenuSetting == null) {
            // Unlike the sdk lookup, no break, so the last matching entry wins.
            if (settings != null) for (final MenuSetting menuSetting : settings) {
                if (menuSetting.getAfterHoursMenuSetting() != null) {
                    afterHoursMenuSetting = menuSetting.getAfterHoursMenuSetting();
                }
            }

            // Falls back to an empty container and caches it, like the sdk lookup.
            if (afterHoursMenuSetting == null) {
                afterHoursMenuSetting = new AfterHoursMenuSetting();
            }
        }

        return afterHoursMenuSetting;
    }

    /**
     * Get name
     *
     * @return Menu name
     */
    public final String getName() {
        return name;
    }
}
