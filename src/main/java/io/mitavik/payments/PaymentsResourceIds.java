package io.mitavik.payments;

/**
 * Fixed resource ids used by the Payments module.
 */
public final class PaymentsResourceIds {
    /**
     * Both ids are fixed integers tied to the resource table the module is built against.
     */
    public static final int firstResourceId;
    public static final int secondResourceId;
    static {
        firstResourceId = 2131493107;
        secondResourceId = 2131493109;
    }
}
