/*
 * Task callback that sets the downloader's stage to 5 whether the task succeeds or fails, so both
 * outcomes lead to the same stage.
 */
package co.lorbemex.android;

import co.lorbemex.android.common.TaskCallback;

public final class VoidTaskCallback implements TaskCallback<Void> {
    public final AudibleMessageDownloader owner;

    public VoidTaskCallback(AudibleMessageDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void onTaskFailure() {
        owner.setStage(5);
    }

    @Override
    public final void onTaskSuccess(Void object) {
        Void aVoid = (Void) object;

        owner.setStage(5);
    }
}
