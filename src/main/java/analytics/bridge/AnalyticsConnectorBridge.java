package analytics.bridge;

import analytics.api.AnalyticsConnector;
import analytics.connector.ConnectorListener;
import analytics.connector.ListenerRegistrar;
import analytics.connector.NoOpConnector;
import analytics.forwarding.BatchingEventForwarder;
import analytics.forwarding.ConnectorEventSink;
import analytics.forwarding.EventForwarder;
import analytics.forwarding.ListenerDispatcher;
import analytics.forwarding.NoOpEventForwarder;

import logging.AppLogger;

import android.os.Bundle;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import deferred.DeferredProvider;
import deferred.DeferredValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Hands out an event forwarder and a listener registrar that can be used before the connector
 * exists. Until then, events go to the initial forwarder and listeners are recorded. Once the
 * connector arrives, both are replaced by batching and dispatching ones.
 */
public class AnalyticsConnectorBridge {
    private static final int EVENT_BATCHING_INTERVAL_MILLISECONDS = 500;
    private final DeferredProvider<AnalyticsConnector> connectorProvider;
    private volatile ListenerRegistrar connector;
    @GuardedBy("this")
    private final List<ConnectorListener> pendingListeners;
    /**
     * Volatile so that forwardEvent sees the swap in onConnectorAvailable without taking the lock.
     */
    private volatile EventForwarder eventSink;

    public AnalyticsConnectorBridge(DeferredProvider<AnalyticsConnector> deferredProvider) {
        this(deferredProvider, new NoOpConnector(), new NoOpEventForwarder());
    }

    public AnalyticsConnectorBridge(DeferredProvider<AnalyticsConnector> deferredProvider, @NonNull ListenerRegistrar listenerRegistrar, @NonNull EventForwarder eventForwarder) {
        this.connectorProvider = deferredProvider;
        this.connector = listenerRegistrar;
        this.pendingListeners = new ArrayList<>();
        this.eventSink = eventForwarder;
        // Fields are assigned first, so the callback finds them set even if it runs straight away.
        registerAvailabilityCallback();
    }

    private void registerAvailabilityCallback() {
        this.connectorProvider.whenAvailable(deferredValue -> onConnectorAvailable(deferredValue));
    }

    private void forwardEvent(String name, Bundle bundle) {
        this.eventSink.logEvent(name, bundle);
    }

    public EventForwarder getEventForwarder() {
        // Reads eventSink on each call, so a forwarder handed out early starts batching after the
        // swap.
        return (name, bundle) -> forwardEvent(name, bundle);
    }

    public ListenerRegistrar getListenerRegistrar() {
        return connectorListener -> addListener(connectorListener);
    }

    private void addListener(ConnectorListener connectorListener) {
        synchronized (this) {
            // Until the connector is available, listeners are kept to be handed over later
            if (this.connector instanceof NoOpConnector) {
                this.pendingListeners.add(connectorListener);
            }
            this.connector.register(connectorListener);
        }
    }

    private void onConnectorAvailable(DeferredValue<AnalyticsConnector> deferredValue) {
        AppLogger.getLogger().debug("AnalyticsConnector now available.");
        AnalyticsConnector analyticsConnector = deferredValue.get();
        ConnectorEventSink connectorEventSink = new ConnectorEventSink(analyticsConnector);
        AnalyticsEventListener analyticsEventListener = new AnalyticsEventListener();
        // If neither origin accepts the listener, nothing is swapped and events keep going to the
        // initial forwarder.
        if (registerCrashlyticsListener(analyticsConnector, analyticsEventListener) != null) {
            AppLogger.getLogger().debug("Registered Firebase Analytics listener.");
            ListenerDispatcher listenerDispatcher = new ListenerDispatcher();
            BatchingEventForwarder batchingEventForwarder = new BatchingEventForwarder(connectorEventSink, EVENT_BATCHING_INTERVAL_MILLISECONDS, TimeUnit.MILLISECONDS);
            // This uses the same lock as addListener, so a concurrently added listener lands
            // either in this copy or on the new dispatcher, never in neither.
            synchronized (this) {
                for (ConnectorListener connectorListener : this.pendingListeners) {
                    listenerDispatcher.register(connectorListener);
                }
                // Set only after registration. Events arriving before this are dropped, because
                // both listeners are still null.
                analyticsEventListener.setFallbackListener(listenerDispatcher);
                analyticsEventListener.setClxListener(batchingEventForwarder);
                this.connector = listenerDispatcher;
                this.eventSink = batchingEventForwarder;
            }
        } else {
            AppLogger.getLogger().warn("Could not register Firebase Analytics listener; a listener is already registered.");
        }
    }

    /**
     * Tries the "clx" origin first, then "crash". Returns null if both registrations are refused.
     */
    private static AnalyticsConnector.AnalyticsConnectorHandle registerCrashlyticsListener(@NonNull AnalyticsConnector analyticsConnector, @NonNull AnalyticsEventListener analyticsEventListener) {
        AnalyticsConnector.AnalyticsConnectorHandle handle = analyticsConnector.registerAnalyticsConnectorListener("clx", analyticsEventListener);
        if (handle == null) {
            AppLogger.getLogger().debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            handle = analyticsConnector.registerAnalyticsConnectorListener("crash", analyticsEventListener);
            if (handle != null) {
                AppLogger.getLogger().warn("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
            }
        }
        return handle;
    }
}
