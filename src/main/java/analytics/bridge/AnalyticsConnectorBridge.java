/*
 * Connects a deferred AnalyticsConnector to breadcrumb handlers and event logging. Until the
 * connector resolves, the bridge keeps a disabled breadcrumb source and an unavailable logger, and
 * it queues handlers added through getListenerRegistrar. When the connector arrives, it registers
 * an AnalyticsEventListener under "clx" or, failing that, "crash". It then moves the queued
 * handlers into a BreadcrumbAnalyticsEventReceiver and swaps in a blocking logger. The lambdas
 * from getEventForwarder and getListenerRegistrar read the current fields on each call, so callers
 * that kept them see the swap without fetching them again.
 */
package analytics.bridge;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource;
import com.google.firebase.crashlytics.internal.analytics.BlockingAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.CrashlyticsOriginAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.BreadcrumbAnalyticsEventReceiver;
import com.google.firebase.crashlytics.internal.analytics.UnavailableAnalyticsEventLogger;

import com.google.firebase.crashlytics.internal.Logger;

import android.os.Bundle;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AnalyticsConnectorBridge {
    /**
     * Passed with TimeUnit.MILLISECONDS to the BlockingAnalyticsEventLogger, so 500 means half a
     * second.
     */
    private static final int EVENT_BATCHING_INTERVAL_MILLISECONDS = 500;
    private final Deferred<AnalyticsConnector> connectorProvider;
    /**
     * Volatile because onConnectorAvailable replaces it, possibly on another thread, after
     * construction.
     */
    private volatile BreadcrumbSource connector;
    /**
     * Holds every handler added while the connector is still a DisabledBreadcrumbSource, so they
     * can be moved to the real dispatcher later.
     */
    @GuardedBy("this")
    private final List<BreadcrumbHandler> pendingListeners;
    /**
     * Read without the lock in forwardEvent, so volatile makes the swap to the blocking logger
     * visible to other threads.
     */
    private volatile AnalyticsEventLogger eventSink;

    public AnalyticsConnectorBridge(Deferred<AnalyticsConnector> deferredProvider) {
        // Starts in the not-yet-available state: breadcrumbs go nowhere and events go to an
        // unavailable logger.
        this(deferredProvider, new DisabledBreadcrumbSource(), new UnavailableAnalyticsEventLogger());
    }

    public AnalyticsConnectorBridge(Deferred<AnalyticsConnector> deferredProvider, @NonNull BreadcrumbSource listenerRegistrar, @NonNull AnalyticsEventLogger eventForwarder) {
        this.connectorProvider = deferredProvider;
        this.connector = listenerRegistrar;
        this.pendingListeners = new ArrayList<>();
        this.eventSink = eventForwarder;
        // Registered last so every field is assigned before onConnectorAvailable can run and touch
        // them.
        registerAvailabilityCallback();
    }

    private void registerAvailabilityCallback() {
        this.connectorProvider.whenAvailable(deferredValue -> onConnectorAvailable(deferredValue));
    }

    private void forwardEvent(String name, Bundle bundle) {
        this.eventSink.logEvent(name, bundle);
    }

    public AnalyticsEventLogger getEventForwarder() {
        // Returns a lambda instead of the current eventSink, so events logged after the swap reach
        // the new logger.
        return (name, bundle) -> forwardEvent(name, bundle);
    }

    public BreadcrumbSource getListenerRegistrar() {
        // Same indirection as getEventForwarder: each registration goes through addListener and
        // sees whichever source is current.
        return connectorListener -> addListener(connectorListener);
    }

    /**
     * Runs under the same lock as the handover, so a handler is either queued before the pending
     * list is copied or registered directly on the new dispatcher, never lost in between.
     */
    private void addListener(BreadcrumbHandler connectorListener) {
        synchronized (this) {
            // Until the connector is available, listeners are kept to be handed over later
            if (this.connector instanceof DisabledBreadcrumbSource) {
                this.pendingListeners.add(connectorListener);
            }
            // Before availability the handler is both queued and registered on the disabled
            // source; afterwards this alone registers it with the dispatcher.
            this.connector.registerBreadcrumbHandler(connectorListener);
        }
    }

    private void onConnectorAvailable(Provider<AnalyticsConnector> deferredValue) {
        Logger.getLogger().d("AnalyticsConnector now available.");
        AnalyticsConnector analyticsConnector = deferredValue.get();
        CrashlyticsOriginAnalyticsEventLogger connectorEventSink = new CrashlyticsOriginAnalyticsEventLogger(analyticsConnector);
        AnalyticsEventListener analyticsEventListener = new AnalyticsEventListener();
        // A null handle means neither "clx" nor "crash" was accepted. The bridge then stays in its
        // initial state and queued handlers are not moved.
        if (registerCrashlyticsListener(analyticsConnector, analyticsEventListener) != null) {
            Logger.getLogger().d("Registered Firebase Analytics listener.");
            BreadcrumbAnalyticsEventReceiver listenerDispatcher = new BreadcrumbAnalyticsEventReceiver();
            BlockingAnalyticsEventLogger batchingEventForwarder = new BlockingAnalyticsEventLogger(connectorEventSink, EVENT_BATCHING_INTERVAL_MILLISECONDS, TimeUnit.MILLISECONDS);
            // Copying the queue and swapping both fields happen under one lock so addListener
            // cannot see the old source after the copy has been taken.
            synchronized (this) {
                for (BreadcrumbHandler connectorListener : this.pendingListeners) {
                    listenerDispatcher.registerBreadcrumbHandler(connectorListener);
                }
                // Events whose "_o" is not "clx" feed the breadcrumb dispatcher; events tagged
                // "clx" go to the blocking logger.
                analyticsEventListener.setFallbackListener(listenerDispatcher);
                analyticsEventListener.setClxListener(batchingEventForwarder);
                this.connector = listenerDispatcher;
                this.eventSink = batchingEventForwarder;
            }
        } else {
            Logger.getLogger().w("Could not register Firebase Analytics listener; a listener is already registered.");
        }
    }

    /**
     * Tries the "clx" name first and falls back to "crash", logging a warning if only the fallback
     * succeeds. Returns the handle, or null if both fail.
     */
    private static AnalyticsConnector.AnalyticsConnectorHandle registerCrashlyticsListener(@NonNull AnalyticsConnector analyticsConnector, @NonNull AnalyticsEventListener analyticsEventListener) {
        AnalyticsConnector.AnalyticsConnectorHandle handle = analyticsConnector.registerAnalyticsConnectorListener("clx", analyticsEventListener);
        if (handle == null) {
            Logger.getLogger().d("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            handle = analyticsConnector.registerAnalyticsConnectorListener("crash", analyticsEventListener);
            if (handle != null) {
                Logger.getLogger().w("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
            }
        }
        return handle;
    }
}
