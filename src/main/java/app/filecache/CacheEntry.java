package app.filecache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.FilesPayload;

import java.io.InputStream;

/**
 * A session file kept on disk that is sent with a crash report: its key, its raw contents and the
 * report entry built from them.
 */
interface CacheEntry {
    /** The report entry for this file, or null when there is nothing to send. */
    @Nullable
    FilesPayload.File buildEntry();

    @NonNull
    String getKey();

    /** The file's raw contents, or null when it can't be read. */
    @Nullable
    InputStream openStream();
}
