/*
 * A read-only view of a group of map cluster items, with a position and a size.
 */
package map.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster2<T extends ClusterItem> {
    Collection<T> getItems();

    LatLng getPosition();

    int getSize();
}
