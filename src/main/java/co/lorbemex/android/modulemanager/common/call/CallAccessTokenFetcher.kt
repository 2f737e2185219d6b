/*
 * Callback contract for fetching a call access token for a task ID.
 */
package co.lorbemex.android.modulemanager.common.call

interface CallAccessTokenFetcher {
    fun fetch(taskId: String, onSuccess: (accessToken: String) -> Unit, onFailure: () -> Unit)
}
