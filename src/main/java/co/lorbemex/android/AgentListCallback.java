/*
 * Stores the languages list from a use-case result in the owner's messages field and then
 * refreshes the owner's view. On error it stores an empty list instead of null before doing the
 * same refresh.
 */
package co.lorbemex.android;

import java.util.ArrayList;

public final class AgentListCallback implements UseCase2.Callback<LanguagesPresenter.LanguagesResult> {
    public final ChatHistoryPresenter owner;

    public AgentListCallback(ChatHistoryPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(LanguagesPresenter.LanguagesResult result) {
        owner.messages = result.languages;
        ChatHistoryPresenter.updateView(owner);
    }

    @Override
    public final void onError() {
        owner.messages = new ArrayList<>();
        ChatHistoryPresenter.updateView(owner);
    }
}
