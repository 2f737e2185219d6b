/*
 * Immutable holder for three URIs that are fixed at construction and returned unchanged by their
 * getters; nothing is checked, so any of them may be null.
 */
package app.endpoints;

import java.net.URI;

public final class ServerUris {
    private final URI primary;
    private final URI secondary;
    private final URI tertiary;

    public ServerUris(URI primary, URI secondary, URI tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    public URI getTertiary() {
        return tertiary;
    }

    public URI getSecondary() {
        return secondary;
    }

    public URI getPrimary() {
        return primary;
    }
}
