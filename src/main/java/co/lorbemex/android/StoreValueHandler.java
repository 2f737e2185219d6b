/*
 * Use case that passes an int key and a string value to the menu repository's local source, then
 * reports success with an empty result.
 */
package co.lorbemex.android;

/**
 * Stores an int value under a key.
 */
public final class StoreValueHandler extends UseCase2<StoreValueHandler.StoreValueRequest, StoreValueHandler.StoreValueResult> {
    public final ViewMarker store;

    public StoreValueHandler(MenuRepository3 store) {
        this.store = store;
    }

    @Override
    public final void execute(StoreValueRequest requestValues) {
        StoreValueRequest request = requestValues;
        ((MenuRepository3) store).localSource.onStateChanged(request.key, request.value);
        callback.onSuccess(new StoreValueResult());
    }

    public static final class StoreValueRequest implements RequestValues {
        public final int key;
        public final String value;

        public StoreValueRequest(int key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static final class StoreValueResult implements ResponseValues {
    }

}
