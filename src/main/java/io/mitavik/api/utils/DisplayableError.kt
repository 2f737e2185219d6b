/*
 * A shared contract of a code and a message, implemented by each DisplayError variant.
 */
package io.mitavik.api.utils

interface DisplayableError {
    val errorCode: String
    val message: String
}
