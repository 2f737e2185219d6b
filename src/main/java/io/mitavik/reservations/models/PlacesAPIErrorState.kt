/*
 * Separates a places lookup's success from invalid input, no results and API failure.
 */
package io.mitavik.reservations.models

enum class PlacesAPIErrorState {
    NoError,
    InvalidZipCodeOrCityName,
    NoResultFound,
    APIError
}
