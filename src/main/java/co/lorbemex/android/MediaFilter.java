/*
 * Single-method check of whether a media item passes a filter.
 */
package co.lorbemex.android;

public interface MediaFilter<T> {
    boolean test(T media);
}
