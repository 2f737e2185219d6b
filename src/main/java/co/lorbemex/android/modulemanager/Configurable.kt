/*
 * Contract for modules configured from a string-keyed map, enabled unless they override isEnabled.
 */
package co.lorbemex.android.modulemanager

interface Configurable {

    fun configure(configurationsMap: Map<String, Any>)

    fun isEnabled(): Boolean = true
}
