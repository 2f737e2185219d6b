package co.lorbemex.android

internal class ApiClientHolder(apiClient: UjetApiClient) : ApiDataSource {

	val apiClient: ApiClient = apiClient

	companion object {
		/**
		 * A shared nullable instance; callers must handle it being unset.
		 */
		@JvmField
		var sInstance: ApiClientHolder? = null
	}
}
