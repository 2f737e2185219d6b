/*
 * Abstract base for a task entry with a serialized title, description, and enabled and completed
 * flags. Subclasses supply the key, refresh, the two select methods and the availability check.
 * This class only stores and returns the four fields, which start as null or false.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

/**
 * Model for TaskItem
 */

public abstract class TaskItem extends ContextAction {

    @SerializedName(value ="title")
    private String title;

    @SerializedName(value ="description")
    private String description;

    /**
     * Enabled and completed are primitives, so they default to false when not set.
     */
    @SerializedName(value ="enabled")
    private boolean enabled;

    @SerializedName(value = "completed")
    private boolean completed;

    public abstract String getKey();

    public abstract void refresh();

    public abstract void select();

    public abstract void selectWith(String text);

    public abstract boolean isAvailable();

    public TaskItem() {
    }

    public final void setDescription(String value) {
        this.description = value;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    public final boolean isCompleted() {
        return this.completed;
    }

    public final String getDescription() {
        return this.description;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setCompleted(boolean value) {
        this.completed = value;
    }
}
