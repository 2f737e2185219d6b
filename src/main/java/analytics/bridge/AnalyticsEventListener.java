/*
 * Receives AnalyticsConnector messages, pulls the event name and its "params" bundle out of each
 * one, and routes it to one of two receivers chosen by the params' "_o" string. Both receivers
 * start null and are set by the bridge after construction, so events before then are dropped.
 */
package analytics.bridge;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver;

import com.google.firebase.crashlytics.internal.Logger;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

class AnalyticsEventListener implements AnalyticsConnector.AnalyticsConnectorListener {
    private AnalyticsEventReceiver clxListener;
    private AnalyticsEventReceiver fallbackListener;

    /**
     * A null receiver drops the event silently.
     */
    private static void dispatchEvent(@Nullable AnalyticsEventReceiver eventConsumer, @NonNull String name, @NonNull Bundle bundle) {
        if (eventConsumer == null) {
            return;
        }
        eventConsumer.onEvent(name, bundle);
    }

    private void routeEvent(@NonNull String name, @NonNull Bundle bundle) {
        // Example: params with "_o" = "clx" go to clxListener; params with no "_o" give null,
        // which fails the equals check and go to fallbackListener.
        dispatchEvent("clx".equals(bundle.getString("_o")) ? this.clxListener : this.fallbackListener, name, bundle);
    }

    @Override
    public void onMessageTriggered(int id, @Nullable Bundle bundle) {
        Logger.getLogger().v(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", id, bundle));
        if (bundle == null) {
            return;
        }
        String eventName = bundle.getString("name");
        // A message without a "name" entry is ignored.
        if (eventName != null) {
            Bundle params = bundle.getBundle("params");
            if (params == null) {
                // A missing params bundle becomes an empty one, so receivers always get a non-null
                // Bundle.
                params = new Bundle();
            }
            routeEvent(eventName, params);
        }
    }

    public void setFallbackListener(@Nullable AnalyticsEventReceiver eventConsumer) {
        this.fallbackListener = eventConsumer;
    }

    public void setClxListener(@Nullable AnalyticsEventReceiver eventConsumer) {
        this.clxListener = eventConsumer;
    }
}
