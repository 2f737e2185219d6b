package io.mitavik.settings.account.ui.phonenumber

import androidx.lifecycle.SavedStateHandle
import io.mitavik.utils.viewmodel.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Class to handle updating user's phone number
 * @param handle Saved state handle
 */
abstract class UpdatePhoneNumberViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher
) : BaseViewModel<UpdatePhoneNumberAction, Nothing?, UpdatePhoneNumberState>(handle = handle, dispatcher = dispatcher)
