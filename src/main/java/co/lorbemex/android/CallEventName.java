/*
 * Maps call event codes 1 through 9 to their snake_case event names.
 */
package co.lorbemex.android;

public final class CallEventName {
    public static String nameOf(int i) {
        switch (i) {
            case 1:
                return "connect_call";
            case 2:
                return "call_connected";
            case 3:
                return "call_assigned";
            case 4:
                return "call_switching";
            case 5:
                return "call_finished";
            case 6:
                return "call_failed";
            case 7:
                return "participant_left";
            case 8:
                return "transferred";
            case 9:
                return "barge";
            default:
                // Any other code, including 0 or a negative one, throws NullPointerException
                // through throw null, so callers must pass only 1 to 9.
                throw null;
        }
    }
}
