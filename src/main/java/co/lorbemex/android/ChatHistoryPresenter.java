package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import co.lorbemex.android.data.LocalRepository;

/**
 * Presenter of the language selection screen (LanguageSelectFragment): loads the languages the
 * company offers ({@link #messages}) and the session's language ({@link #fallbackText}), shows
 * them once both are known, and saves the language picked ({@link #overrideText}).
 */
public final class ChatHistoryPresenter {

    public final LocalRepository repository;
    public final UseCaseExecutor useCaseHandler;
    public final LanguagesPresenter getLanguages;
    public final StartChatAction getLanguage;
    public final UpdateLanguageUseCase updateLanguage;
    public final ChatListView view;

    /** The language picked on the screen; starts with the one restored from saved state. */
    public String overrideText;
    /** The languages offered, null until loaded. */
    public ArrayList<String> messages;
    /** The session's language, once {@link #useFallback} says it was looked up. */
    public String fallbackText;
    public boolean useFallback;

    public ChatHistoryPresenter(@NonNull LocalRepository repository,
                                @NonNull UseCaseExecutor useCaseHandler,
                                @NonNull LanguagesPresenter getLanguages,
                                @NonNull StartChatAction getLanguage,
                                @NonNull UpdateLanguageUseCase updateLanguage,
                                @NonNull ChatListView view,
                                @Nullable String selectedLanguage) {
        this.repository = repository;
        this.useCaseHandler = useCaseHandler;
        this.getLanguages = getLanguages;
        this.getLanguage = getLanguage;
        this.updateLanguage = updateLanguage;
        this.view = view;
        this.overrideText = selectedLanguage;
    }

    @SuppressWarnings("unchecked")
    public final void subscribe() {
        messages = null;
        useFallback = false;
        useCaseHandler.executeWithCallback(getLanguages, new LanguagesPresenter.LanguagesRequest(), new AgentListCallback(this));
        useCaseHandler.executeWithCallback(getLanguage, new StartChatAction.EmptyParams(), new ContactTokenCallback(this));
    }

    public final void setOverrideText(@Nullable String languageCode) {
        overrideText = languageCode;
    }

    /** Saves the picked language (nothing when none is picked). */
    public final void onContinueClicked() {
        if (overrideText == null) {
            return;
        }
        fallbackText = overrideText;
        useCaseHandler.executeWithCallback(updateLanguage, new UpdateLanguageUseCase.RequestValues(overrideText),
                new LanguageUpdateCallback(this));
    }

    /** Shows the languages, with the picked one (else the session's) selected, once both loads ended. */
    public static void updateView(ChatHistoryPresenter presenter) {
        if (presenter.messages == null || !presenter.useFallback || !presenter.view.isActive()) {
            return;
        }
        final String selected = presenter.overrideText != null ? presenter.overrideText : presenter.fallbackText;
        presenter.view.showItems(presenter.messages, selected);
    }
}
