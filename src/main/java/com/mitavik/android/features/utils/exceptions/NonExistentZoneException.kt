/*
 * Exception whose message embeds the identifier and the source searched.
 */
package com.mitavik.android.features.utils.exceptions

class NonExistentZoneException(identifier: String, source: String) : Exception("Zone could not be found via identifier $identifier from source $source!")
