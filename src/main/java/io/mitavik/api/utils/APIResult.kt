package io.mitavik.api.utils

import io.mitavik.api.shared.repo.Repo
import io.mitavik.utils.loading.Error
import io.mitavik.utils.loading.LoadingResult

data class APIResult<T>(var success: T? = null,var error: Error? = null) {
    fun toLRE(): LoadingResult<T> {
        // success wins even when error is also set; if both are null the result is an error built
        // from Repo.DefaultAPIError, never an empty value.
        return success?.let { LoadingResult.FACTORY.fromValue(it)}
            ?: error?.let { LoadingResult.FACTORY.fromError(it)}
            ?: LoadingResult.FACTORY.fromError(Repo.DefaultAPIError)
    }

}
