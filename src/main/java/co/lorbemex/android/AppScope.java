/*
 * Holds one application-wide coroutine scope, created once when the class loads.
 */
package co.lorbemex.android;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class AppScope {

    public static final CoroutineScope scope;

    static {
        // Runs on the main dispatcher, and SupervisorJob keeps one failed child from cancelling
        // its siblings or the scope.
        scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(SupervisorKt.SupervisorJob(null)));
    }
}
