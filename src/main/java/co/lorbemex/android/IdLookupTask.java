/*
 * Use case that reads the stored index for a string key from the menu repository's local source
 * and reports it through the inherited callback.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

/**
 * Looks up the stored id for a key and fails when none is stored.
 */
public final class IdLookupTask extends UseCase2<IdLookupTask.IdRequest, IdLookupTask.IdResult> {
    public final ViewMarker dataSource;

    public IdLookupTask(@NonNull MenuRepository3 dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public final void execute(IdRequest request) {
        IdRequest requestValues = request;
        int id = ((MenuRepository3) dataSource).localSource.getMenuIndex(requestValues.key);
        // An id of 0 is treated as nothing stored and reported as an error, so a stored id of 0
        // can never be returned as a result.
        if (id == 0) {
            callback.onError();
            return;
        }
        callback.onSuccess(new IdResult(id));
    }

    public static final class IdRequest implements RequestValues {
        public final String key;

        public IdRequest(String key) {
            this.key = key;
        }
    }

    public static final class IdResult implements ResponseValues {
        public final int id;

        public IdResult(int id) {
            this.id = id;
        }
    }
}
