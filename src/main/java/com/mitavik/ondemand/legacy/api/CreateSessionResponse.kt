package com.mitavik.ondemand.legacy.api

/**
 * The API's answer to a created or extended parking session or reservation. The on-demand
 * confirmation reads the started session's id from it to load the session's details.
 */
class CreateSessionResponse {
    var parkingActionId = 0
}
