/*
 * Serializes a model by first passing it through an EventMapper, then handing the mapped result to
 * the wrapped serializer; JSONException propagates.
 */
package app.events2

import app.serialization.Serializer
import org.json.JSONException

internal class MappingSerializer<T : Any>(
    private val eventMapper: EventMapper<T>,
    private val serializer: Serializer<T>
) : Serializer<T> {

    @Throws(JSONException::class)
    override fun serialize(model: T): String? {
        val mappedModel = eventMapper.map(model) ?: return null
        return serializer.serialize(mappedModel)
    }
}
