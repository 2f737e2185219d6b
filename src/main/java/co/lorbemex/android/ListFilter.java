/*
 * Returns a new list of the elements that pass the MediaFilter test, keeping their order and
 * leaving the input list unchanged.
 */
package co.lorbemex.android;

import java.util.ArrayList;
import java.util.Iterator;

public final class ListFilter {
    public static <T> ArrayList<T> filter(ArrayList<T> list, MediaFilter<T> mediaFilter) {
        ArrayList<T> filtered = new ArrayList<>();
        Iterator<T> it = list.iterator();
        while (it.hasNext()) {
            T next = it.next();
            if (mediaFilter.test(next)) {
                filtered.add(next);
            }
        }
        return filtered;
    }
}
