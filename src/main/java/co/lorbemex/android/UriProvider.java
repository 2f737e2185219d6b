/*
 * Declares a single source that supplies an Android Uri on request.
 */
package co.lorbemex.android;

import android.net.Uri;

public interface UriProvider {

    Uri getUri();
}
