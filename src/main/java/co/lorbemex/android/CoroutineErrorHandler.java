/*
 * Acts as a coroutine context element that receives uncaught coroutine exceptions. It only logs
 * the localized message at debug level and does not rethrow.
 */
package co.lorbemex.android;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement
    implements CoroutineExceptionHandler {

    public CoroutineErrorHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        Logger2.debug("Coroutine failed " + exception.getLocalizedMessage());
    }
}
