package co.lorbemex.android;

import java.util.ArrayList;
import java.util.Iterator;

public final class ListFilter {
    /**
     * Returns a new list of the elements that pass the filter, in the same order; the input list
     * is left unchanged.
     */
    public static <T> ArrayList<T> filter(ArrayList<T> arrayList, MediaFilter<T> mediaFilter) {
        ArrayList<T> arrayList2 = new ArrayList<>();
        Iterator<T> it = arrayList.iterator();
        while (it.hasNext()) {
            T next = it.next();
            if (mediaFilter.test(next)) {
                arrayList2.add(next);
            }
        }
        return arrayList2;
    }
}
