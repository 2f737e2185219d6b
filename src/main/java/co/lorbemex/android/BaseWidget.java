/*
 * Declares an empty abstract subtype of ContextAction that adds no members of its own.
 */
package co.lorbemex.android;

public abstract class BaseWidget extends ContextAction {

}
