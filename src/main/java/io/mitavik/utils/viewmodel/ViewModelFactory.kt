/*
 * Adapts a lambda taking a SavedStateHandle and dispatcher into a saved-state view model factory.
 * The base class builds the handle from the owner's registry, with defaultArgs as initial values.
 */
package io.mitavik.utils.viewmodel

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class ViewModelFactory<T>(
  owner: SavedStateRegistryOwner,
  defaultArgs: Bundle?,
  private val dispatcher: CoroutineDispatcher = Dispatchers.Main,
  private val creator: (SavedStateHandle, CoroutineDispatcher) -> T,
) :
  AbstractSavedStateViewModelFactory(owner, defaultArgs) {
  /**
   * key and modelClass are not consulted, so callers must request only the class that creator
   * returns.
   */
  override fun <V : ViewModel> create(key: String, modelClass: Class<V>, handle: SavedStateHandle): V {
    @Suppress("UNCHECKED_CAST")
    return creator(handle, dispatcher) as V
  }
}
