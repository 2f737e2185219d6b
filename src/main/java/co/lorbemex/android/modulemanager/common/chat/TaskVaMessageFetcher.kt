/*
 * Callback contract fetching a raw response string for a numeric task ID.
 */
package co.lorbemex.android.modulemanager.common.chat

interface TaskVaMessageFetcher {
    fun fetch(taskId: Int, onSuccess: (response: String) -> Unit, onFailure: () -> Unit)
}
