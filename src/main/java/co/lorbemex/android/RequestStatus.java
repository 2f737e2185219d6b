/*
 * Request states paired with their API strings; for example, VaAssigned carries "va_assigned".
 */
package co.lorbemex.android;

public enum RequestStatus {
    Queued("queued"),
    Assigned("assigned"),
    Dismissed("dismissed"),
    Finished("finished"),
    Canceled("canceled"),
    Failed("failed"),
    VaAssigned("va_assigned"),
    VaDismissed("va_dismissed");

    /**
     * The lowercase, underscored form of each constant name.
     */
    public final String apiValue;

    RequestStatus(String value) {
        apiValue = value;
    }
}
