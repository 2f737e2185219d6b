/*
 * A map point with a required position and an optional, nullable title and snippet.
 */
package map.clustering;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    @Nullable
    String getSnippet();

    @NonNull
    LatLng getPosition();

    @Nullable
    String getTitle();
}
