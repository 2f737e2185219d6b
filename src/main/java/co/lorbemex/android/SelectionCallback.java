package co.lorbemex.android;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs when an audible message finishes. It marks that index true in the player's audibleMessages,
 * resets the playing id to 0 and invokes the onStop hook if one is set.
 */
public final class SelectionCallback implements AudibleMessageDownloader.CompletionListener {
    public final AudibleMessagePlayer owner;
    public final int index;

    public SelectionCallback(AudibleMessagePlayer owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onComplete() {
        owner.audibleMessages.append(index, true);
        owner.setPlayingId(0);
        Function0<Unit> onStop = owner.getOnStop();
        if (onStop != null) {
            onStop.invoke();
        }
    }
}
