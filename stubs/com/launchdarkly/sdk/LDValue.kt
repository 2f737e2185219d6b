/*
 * Stand-in for LaunchDarkly's com.launchdarkly.sdk.LDValue (the LaunchDarkly Android SDK is not served by the
 * registry). Only the members the app calls: a JSON-like value, compared by content.
 */
package com.launchdarkly.sdk

class LDValue private constructor(private val value: Any?) {

    fun isNull(): Boolean = value == null

    fun booleanValue(): Boolean = value as? Boolean ?: false

    fun intValue(): Int = (value as? Number)?.toInt() ?: 0

    fun stringValue(): String? = value as? String

    /** The properties of an object value, empty for any other kind. */
    @Suppress("UNCHECKED_CAST")
    fun keys(): Iterable<String> = (value as? Map<String, LDValue>)?.keys ?: emptyList()

    @Suppress("UNCHECKED_CAST")
    fun get(key: String): LDValue = (value as? Map<String, LDValue>)?.get(key) ?: ofNull()

    override fun equals(other: Any?): Boolean = other is LDValue && other.value == value

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = value.toString()

    class ObjectBuilder internal constructor() {
        private val map = LinkedHashMap<String, LDValue>()
        fun put(key: String, value: Int) = apply { map[key] = of(value) }
        fun put(key: String, value: Long) = apply { map[key] = LDValue(value) }
        fun put(key: String, value: Double) = apply { map[key] = LDValue(value) }
        fun put(key: String, value: String) = apply { map[key] = of(value) }
        fun put(key: String, value: Boolean) = apply { map[key] = of(value) }
        fun build(): LDValue = LDValue(LinkedHashMap(map))
    }

    companion object {
        @JvmStatic fun ofNull(): LDValue = LDValue(null)
        @JvmStatic fun of(value: String?): LDValue = LDValue(value)
        @JvmStatic fun of(value: Boolean): LDValue = LDValue(value)
        @JvmStatic fun of(value: Int): LDValue = LDValue(value)
        @JvmStatic fun buildObject(): ObjectBuilder = ObjectBuilder()
    }
}
