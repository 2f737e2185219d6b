/*
 * Declares no methods, so callers must cast an instance to a concrete type to use it.
 */
package co.lorbemex.android;

public interface LanguageService {
}
