package io.mitavik.payments;

/**
 * Fixed resource id used by the Payments module.
 */
public final class PaymentsExtraResourceIds {
    /**
     * A fixed integer id; it must match the built resource table or the lookup resolves elsewhere.
     */
    public static final int resourceId;
    static {
        resourceId = 2131099732;
    }
}
