/*
 * Feedback settings with two separate flags, read from the "enabled" and "feedback_enabled" keys.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public final class FeedbackConfig {
    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("feedback_enabled")
    private boolean feedbackEnabled;

    public FeedbackConfig() {
    }

    /**
     * Sets only enabled; feedbackEnabled keeps the boolean default of false.
     */
    public FeedbackConfig(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isFeedbackEnabled() {
        return this.feedbackEnabled;
    }
}
