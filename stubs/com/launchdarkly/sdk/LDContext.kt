/*
 * Stand-in for LaunchDarkly's com.launchdarkly.sdk.LDContext (SDK not served by the registry): a key plus
 * string attributes. Only the members the app calls.
 */
package com.launchdarkly.sdk

class LDContext private constructor(val key: String, private val attributes: Map<String, String>) {

    fun getValue(name: String): LDValue = LDValue.of(attributes[name])

    override fun toString(): String = "{\"key\":\"$key\",\"attributes\":$attributes}"

    class ContextBuilder internal constructor(private val key: String, from: Map<String, String>) {
        private val attributes = LinkedHashMap(from)
        fun set(name: String, value: String): ContextBuilder = apply { attributes[name] = value }
        fun build(): LDContext = LDContext(key, LinkedHashMap(attributes))
    }

    companion object {
        @JvmStatic fun builder(key: String): ContextBuilder = ContextBuilder(key, emptyMap())
        @JvmStatic fun builderFromContext(context: LDContext): ContextBuilder = ContextBuilder(context.key, context.attributes)
    }
}
