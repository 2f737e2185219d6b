/*
 * Builds one crash-report file entry from a file on disk. openStream opens the file only when it
 * exists and is a regular file. readGzippedBytes copies that stream through a GZIP compressor into
 * memory, and buildEntry wraps the result with the entry's name. A missing file or any I/O failure
 * yields null at each step, so buildEntry returns null instead of an entry.
 */
package app.filecache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.FilesPayload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

class GzipFileEntry implements CacheEntry {
    @NonNull
    private final String name;
    @NonNull
    private final String key;
    @NonNull
    private final File file;

    GzipFileEntry(@NonNull String name, @NonNull String key, @NonNull File file) {
        this.name = name;
        this.key = key;
        this.file = file;
    }

    @Nullable
    private byte[] readGzippedBytes() {
        // Resources close in reverse order of declaration, and a null input is allowed because
        // try-with-resources skips closing null resources.
        try (
                var input = this.openStream();
                var outputStream = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(outputStream);
        ) {
            if (input == null) {
                return null;
            }
            int count;
            byte[] bytes = new byte[8192];
            while ((count = input.read(bytes)) > 0) {
                gzip.write(bytes, 0, count);
            }
            // finish flushes the remaining compressed data and the GZIP trailer into outputStream;
            // toByteArray runs before close, so without it the bytes would be incomplete.
            gzip.finish();

            return outputStream.toByteArray();
        } catch (IOException exception) {
            return null;
        }
    }

    @Nullable
    @Override
    public FilesPayload.File buildEntry() {
        var data = this.readGzippedBytes();
        return data != null ? FilesPayload.File.builder().setContents(data).setFilename(this.name).build() : null;
    }

    @NonNull
    @Override
    public String getKey() {
        return this.key;
    }

    @Nullable
    @Override
    public InputStream openStream() {
        if (!file.exists() || !file.isFile()) {
            return null;
        }

        try {
            return new FileInputStream(this.file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
