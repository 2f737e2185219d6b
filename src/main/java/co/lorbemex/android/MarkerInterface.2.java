package co.lorbemex.android;

/**
 * Interface with no members, used only as a type.
 */
public interface MarkerInterface {}
