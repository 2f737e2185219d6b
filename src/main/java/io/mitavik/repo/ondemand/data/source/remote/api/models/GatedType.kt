/*
 * Two named gated types, AMANO and EVAL, carrying no further data.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

enum class GatedType {
    AMANO,
    EVAL
}
