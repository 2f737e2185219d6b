package co.lorbemex.android;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Waits for a known number of tasks (each reporting through a TaskCountingCallback) and reports
 * once all have answered: success with the collected results when none failed, failure otherwise.
 */
public abstract class ArrayTaskCallback<T> {

    public final int itemCount;
    public int successCount;
    public int failureCount;
    public final List<Object> results = new ArrayList<>();

    public ArrayTaskCallback(int itemCount) {
        this.itemCount = itemCount;
    }

    public abstract void onTaskFailure();

    public abstract void onTaskSuccess(T[] results);

    @SuppressWarnings("unchecked")
    public static void notifyIfDone(ArrayTaskCallback owner) {
        if (owner.successCount + owner.failureCount < owner.itemCount) {
            return;
        }
        if (owner.failureCount > 0) {
            owner.onTaskFailure();
        } else {
            // The array has the element type the subclass names, e.g. Call2[].
            Object[] array = (Object[]) Array.newInstance(owner.elementType(), owner.results.size());
            owner.onTaskSuccess(owner.results.toArray(array));
        }
    }

    private Class<?> elementType() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
        }
        return Object.class;
    }
}
