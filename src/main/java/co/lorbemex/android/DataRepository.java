/*
 * Loads company settings from a remote source, with a local source as fallback. When refreshing is
 * false, fetch asks the remote source first. A success goes straight to the caller, and an error
 * retries from the local source. When refreshing is true, the remote source is skipped. Each local
 * load goes through FetchCallback, which writes the result into remoteSource and clears
 * refreshing.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * The data repository.
 */
public final class DataRepository implements LanguageService {

    public static WeakReference<DataRepository> instanceRef;
    @NonNull
    public final CompanyRepository remoteSource;
    @NonNull
    public final CompanyRepository localSource;
    /**
     * LoginInteractor sets this for refresh requests. FetchCallback clears it only after a
     * successful local load.
     */
    public boolean refreshing;

    public DataRepository(@NonNull final CompanyRepository remoteDataSource,
                          @NonNull final CompanyRepository localSource) {
        this.remoteSource = remoteDataSource;
        this.localSource = localSource;
    }

    public final void fetch(@NonNull final ResponseListener<CompanySettings> callback) {
        // While refreshing, only the local source is asked.
        if (refreshing) {
            localSource.loadCompany(new FetchCallback(DataRepository.this, callback));
        } else {
            // A remote success is delivered as is, without FetchCallback, so nothing is saved and
            // refreshing is not touched.
            remoteSource.loadCompany(new ResponseListener<CompanySettings>() {
                @Override
                public void onSuccess(@NonNull final CompanySettings result) {
                    callback.onSuccess(result);
                }

                @Override
                public void onError() {
                    // Fallback path: a remote error becomes a local load. If that also fails, the
                    // caller's onError runs.
                    localSource.loadCompany(new FetchCallback(DataRepository.this, callback));
                }
            });
        }
    }

}
