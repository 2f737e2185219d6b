package co.lorbemex.android;

import java.util.ArrayList;
import java.util.Iterator;

public final class ListFilter {
    /**
     * Returns a new list of the elements that pass the filter, in the same order; the input list
     * is left unchanged.
     */
    public static ArrayList filter(ArrayList arrayList, MediaFilter mediaFilter) {
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (mediaFilter.test(next)) {
                arrayList2.add(next);
            }
        }
        return arrayList2;
    }
}
