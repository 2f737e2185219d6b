/*
 * Forwards a menu path result's path, with the stored key and value, to the router's email channel
 * opener.
 */
package co.lorbemex.android

class ChannelMessageLambda(private val handler: ChannelRouter, private val key: String, private val value: String?) : (MenuPathUseCase.PathResult) -> Unit {
    override fun invoke(result: MenuPathUseCase.PathResult) {
        handler.openEmailChannel(key, result.path, value)
    }

}
