/*
 * Holds four int constants assigned in a static initializer rather than in their declarations, so
 * they are not compile-time constants: callers read them at run time and cannot use them as switch
 * case labels.
 */
package io.mitavik.ondemand;

/**
 * Fixed resource ids used by the OnDemand module.
 */
public final class OnDemandResourceIds {
    public static final int firstResourceId;
    public static final int secondResourceId;
    public static final int thirdResourceId;
    public static final int fourthResourceId;
    static {
        firstResourceId = 2131493024;
        secondResourceId = 2131493029;
        thirdResourceId = 2131493183;
        fourthResourceId = 2131493185;
    }
}
