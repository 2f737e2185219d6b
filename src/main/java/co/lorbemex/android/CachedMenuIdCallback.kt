/*
 * Stores a looked-up menu id on the call service on success; on failure it only logs a warning and
 * leaves the service's menu id unchanged.
 */
package co.lorbemex.android

import co.lorbemex.android.service.UjetCallService

internal class CachedMenuIdCallback(val service: UjetCallService) : EmptyUseCaseCallback<IdLookupTask.IdResult>() {

	override fun onSuccess(response: IdLookupTask.IdResult) {
		service.menuId = response.id
	}

	override fun onError() {
		Logger2.warning("Couldn't get cached menu id")
	}
}
