/*
 * Timer task that, on every run, asks the chat presenter's chat service interactor to refresh.
 */
package co.lorbemex.android;

import java.util.TimerTask;

public final class RefreshTimerTask extends TimerTask {
    public final ChatPresenter owner;

    public RefreshTimerTask(ChatPresenter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.getChatServiceInteractor().refresh();
    }
}
