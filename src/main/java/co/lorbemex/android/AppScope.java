package co.lorbemex.android;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.R0_2;

/**
 * A single coroutine scope for the whole process, created once when the class loads.
 */
public final class AppScope {

    public static final CoroutineScope scope;

    static {
        scope = CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.d0_2.c().plus(R0_2.b(null, 1, null)));
    }
}
