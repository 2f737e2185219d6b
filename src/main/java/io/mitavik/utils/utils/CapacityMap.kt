/*
 * Builds a cache map backed by two HashMaps, each given the initial capacity passed in.
 */
package io.mitavik.utils.utils

import java.util.HashMap

class CapacityMap<K, V>(capacity: Int = 16): AbstractCacheMap<K, V>(HashMap(capacity), HashMap(capacity)) {
  companion object
}
