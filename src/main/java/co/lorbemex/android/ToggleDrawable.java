/*
 * Drawable with a shown flag that is true by default; setShown redraws only on a change, and
 * isIndeterminate reports the flag.
 */
package co.lorbemex.android;

public abstract class ToggleDrawable extends PaintDrawable implements Togglable {

    public boolean enabled = true;

    @Override
    public final void setShown(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            invalidateSelf();
        }
    }

    @Override
    public final boolean isIndeterminate() {
        return enabled;
    }
}
