package co.lorbemex.android.commons.api

import androidx.annotation.Keep

import co.lorbemex.android.modulemanager.Configurable

@Keep
class CommonsConfigurator : Configurable {
    /**
     * Intentionally empty; the map is ignored, so any entries have no effect.
     */
    override fun configure(configurationsMap: Map<String, Any>) {
        // Nothing to configure for this module
    }
}
