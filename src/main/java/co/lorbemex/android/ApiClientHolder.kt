/*
 * Fetches and submits the survey of one communication through a shared API client. Both calls
 * build a request on the path {commType}/{commId}/survey, a GET to fetch and a POST carrying the
 * serialized answers to submit. They queue it on the client's runner, which reports back through
 * the callback given by the caller.
 */
package co.lorbemex.android

internal class ApiClientHolder(apiClient: UjetApiClient) : SurveyRepository {

	val apiClient: UjetApiClient = apiClient

	override fun getSurvey(communicationType: String, communicationId: Int, callback: ResponseListener<Survey>) {
		val request = HttpRequest2.Builder(apiClient.baseUrl, "{commType}/{commId}/survey", HttpMethod.Get)
			.pathParam(communicationType, "commType")
			.pathParam(communicationId, "commId")
			.build()
		apiClient.apiRunner.enqueue(request, Survey::class.java, SurveyResponseCallback2(callback))
	}

	override fun submit(communicationType: String, communicationId: Int, answers: HashMap<Int, String>, callback: SurveySubmitCallback) {
		val request = HttpRequest2.Builder(apiClient.baseUrl, "{commType}/{commId}/survey", HttpMethod.Post)
			.pathParam(communicationType, "commType")
			.pathParam(communicationId, "commId")
			.body(apiClient.serializer.serialize(SurveyAnswers(answers)))
			.build()
		@Suppress("UNCHECKED_CAST")
		apiClient.apiRunner.enqueue(request, String::class.java, callback as ResponseCallback<String>)
	}

	companion object {
		@JvmField
		var sInstance: ApiClientHolder? = null

		/**
		 * The first call creates and stores the holder; later calls return that instance and
		 * ignore the apiClient they pass.
		 */
		@JvmStatic
		fun getInstance(apiClient: UjetApiClient): ApiClientHolder =
			sInstance ?: ApiClientHolder(apiClient).also { sInstance = it }
	}
}
