/*
 * Wraps analytics events in an array sent under the "events" key.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public final class DeflectedEventsPayload {
    @SerializedName("events")
    @NonNull
    private AnalyticsEvent[] deflectedEventData;

    /**
     * Leaves all i slots null until of fills them.
     */
    public DeflectedEventsPayload(int i) {
        this.deflectedEventData = new AnalyticsEvent[i];
    }

    public static DeflectedEventsPayload of(@NonNull AnalyticsEvent... analyticsEventArr) {
        DeflectedEventsPayload deflectedEventsPayload = new DeflectedEventsPayload(analyticsEventArr.length);
        int i = 0;
        // Copies the events in order, so of(a, b) yields [a, b] and of() yields an empty array.
        for (AnalyticsEvent analyticsEvent : analyticsEventArr) {
            deflectedEventsPayload.deflectedEventData[i] = analyticsEvent;
            i++;
        }
        return deflectedEventsPayload;
    }
}
