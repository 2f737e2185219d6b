package co.lorbemex.android

/**
 * Emits the given map as a PushEvent on the shared event flow.
 */
internal class ParamsEmitter(
	private val params: Map<String, String>,
) {

	suspend fun emit() {
		EventBus.eventFlow.emit(PushEvent(params))
	}
}
