package app.loading

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * Holds the loading UI state
 */
class LoadingViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Each LiveData is created on first access and then reused, so every observer shares one
     * instance per view model.
     */
    private val progressLiveData by lazy { newProgressData() }
    private val visibleLiveData by lazy { newVisibleData() }
    private val messageLiveData by lazy { newMessageData() }
    /**
     * Never set to true here, so isLoading always reports false.
     */
    private var loading = false

    private fun newProgressData() = MutableLiveData<Int>()
    private fun newVisibleData() = MutableLiveData<Boolean>()
    private fun newMessageData() = MutableLiveData<String>()

    /**
     * Gets the value for progressBar
     *
     * @return the [MutableLiveData] container for progressBar
     */
    fun getProgress(): MutableLiveData<Int> = progressLiveData

    /**
     * Gets the visibility value
     *
     * @return the [MutableLiveData] container for the visibility
     */
    fun getVisible(): MutableLiveData<Boolean> = visibleLiveData

    /**
     * Gets the message value
     *
     * @return the [MutableLiveData] container for the message
     */
    fun getMessage(): MutableLiveData<String> = messageLiveData

    /**
     * Whether loading is in progress.
     */
    val isLoading: Boolean
        get() = loading

    /**
     * Sets the message text.
     */
    fun setMessage(text: String) { getMessage().value = text }
}
