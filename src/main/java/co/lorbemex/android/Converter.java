package co.lorbemex.android;

/**
 * Converts the first type to second type.
 *
 * @param <V> the source type
 * @param <E> the destination type
 */
public interface Converter<V, E> {

    /**
     * Converts the {@code value} to another type
     *
     * @param value the value of source type
     * @return the value of target type
     */
    E convert(V value);

}
