package com.mitavik.ondemand.legacy.api

/**
 * The API's answer to a created or extended parking session or reservation. Callers only pass it
 * on (success callbacks, view states); none reads a field of it.
 */
class CreateSessionResponse
