// Stand-in for LaunchDarkly's LDContext (not served by a reachable registry): the evaluation
// context, a key with string attributes.
package com.launchdarkly.sdk

class LDContext private constructor(val key: String, val attributes: Map<String, String>) {

    override fun toString(): String =
        (mapOf("key" to key) + attributes).entries.joinToString(",", "{", "}") { "\"${it.key}\":\"${it.value}\"" }

    class Builder internal constructor(private val key: String, attributes: Map<String, String>) {
        private val attributes = LinkedHashMap(attributes)
        fun set(name: String, value: String): Builder = apply { attributes[name] = value }
        fun build(): LDContext = LDContext(key, attributes)
    }

    companion object {
        @JvmStatic fun builder(key: String) = Builder(key, emptyMap())
        @JvmStatic fun builderFromContext(context: LDContext) = Builder(context.key, context.attributes)
    }
}
