/*
 * On success, applies the returned string as a locale tag to the owner's app context through
 * LocaleUtil; errors are ignored.
 */
package co.lorbemex.android;

public final class ChatStatusCallback implements UseCase2.Callback<StartChatAction.StringResult> {

    public final IncomingCallNotification owner;

    public ChatStatusCallback(IncomingCallNotification owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(StartChatAction.StringResult result) {
        LocaleUtil.updateLocaleByTag(owner.appContext, result.getValue());
    }

    @Override
    public final void onError() {

    }
}
