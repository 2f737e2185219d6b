package co.lorbemex.android;

/**
 * Marks a store of user preferences
 */
public interface PreferenceStore {

}
