/*
 * Callback contract for fetching a chat access token for a task ID.
 */
package co.lorbemex.android.modulemanager.common.chat

interface ChatAccessTokenFetcher {
    fun fetch(taskId: String, onSuccess: (accessToken: String) -> Unit, onFailure: () -> Unit)
}
