/*
 * Fetches a text attachment's text once and shows it on the view; while the cached value is
 * non-empty, later calls neither fetch nor redisplay.
 */
package co.lorbemex.android

internal class ConfigLoader(val view: MessagingView, val enabled: Boolean) {

    var cachedValue: String? = null

    fun loadValue() {
        if (cachedValue.isNullOrEmpty()) {
            val configurator = SmartActionManager.lazyPushEventProvider
            cachedValue = configurator.get<TextAttachment>().text
            view.displayText(cachedValue)
        }
    }
}
