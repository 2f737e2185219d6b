/*
 * Combines the CacheMap contract with MutableMap's read and write operations.
 */
package io.mitavik.utils.utils

interface MutableCacheMap<K, V> : CacheMap<K, V>, MutableMap<K, V>
