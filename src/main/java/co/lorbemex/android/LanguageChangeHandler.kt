/*
 * Applies the chosen language code to the owner's activity locale, and does nothing when the owner
 * has no activity.
 */
package co.lorbemex.android

internal class LanguageChangeHandler(internal val owner: ChannelRouter) :
    Function1<StartChatAction.StringResult, Unit> {
    override fun invoke(result: StartChatAction.StringResult) {
        val selectedLanguage = result.languageCode
        owner.getActivity()?.let { LocaleUtil.updateLocaleByTag(it, selectedLanguage) }
    }
}
