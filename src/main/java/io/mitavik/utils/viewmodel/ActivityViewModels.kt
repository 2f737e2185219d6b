/*
 * Gives an AppCompatActivity a lazy view model delegate, so nothing is created until the Lazy's
 * value is first read. At that point ViewModelLazy takes the store from the store producer and an
 * instance from the factory, reusing one already held in that store. When no factory producer is
 * passed, the activity's default factory is used.
 */
package io.mitavik.utils.viewmodel

import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

@MainThread
fun <VM : ViewModel> AppCompatActivity.activityViewModels(
  viewModelClass: KClass<VM>,
  storeProducer: () -> ViewModelStore,
  factoryProducer: (() -> ViewModelProvider.Factory)?
): Lazy<VM> {
  return ViewModelLazy(
    viewModelClass,
    storeProducer,
    factoryProducer ?: { this.defaultFactory() }
  )
}

private fun AppCompatActivity.defaultFactory(): ViewModelProvider.Factory =
  defaultViewModelProviderFactory

/** The view model of [VM]'s class in this activity's store, made by [factoryProducer] (the default factory when null). */
@MainThread
inline fun <reified VM : ViewModel> AppCompatActivity.activityViewModels(
  noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = activityViewModels(VM::class, { viewModelStore }, factoryProducer)
