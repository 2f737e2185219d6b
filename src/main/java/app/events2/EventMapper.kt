package app.events2

/**
 * This interface is for mapping of the event object before
 * it is serialized.
 */
interface EventMapper<T> {

    /**
     * @param t event object
     * @return the mapped object
     */
    fun map(t: T): T
}
