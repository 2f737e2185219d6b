/*
 * Empty marker interface; it declares nothing for implementers to provide.
 */
package co.lorbemex.android;

public interface PhoneStoreContract {}
