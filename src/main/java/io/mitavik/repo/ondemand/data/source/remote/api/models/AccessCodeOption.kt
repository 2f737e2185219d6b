/*
 * Three named access-code options: required, optional or not accepted.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

enum class AccessCodeOption{
    REQUIRED,
    OPTIONAL,
    NOT_ACCEPTED
}
