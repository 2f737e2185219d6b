package co.lorbemex.android;

/**
 * Marker interface without methods.
 */
public interface EmptyListener {
}
