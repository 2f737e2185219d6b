/*
 * Maps numeric call types 1 to 8 to their names and back, and marks which types count as outgoing
 * calls.
 */
package co.lorbemex.android;

public final class CallTypes {

    public static final String getName(int callType) {
        return toCallTypeName(callType);
    }

    /**
     * Types 3 to 8 are outgoing. Types 1 and 2, and any value outside the known range, return
     * false.
     */
    public static final boolean isOutgoingCall(int callType) {
        switch (callType) {
            case 5: // InAppIvrCall
            case 4: // IvrCall
            case 3: // DirectCall
            case 6: // NumberedIncomingCall
            case 7: // NumberedScheduledCall
            case 8: // InternalCall
                return true;
            default:
                return false;
        }
    }

    /**
     * Example: 4 returns "IvrCall".
     */
    public static String toCallTypeName(int callType) {
        switch (callType) {
            case 1:
                return "IncomingCall";
            case 2:
                return "ScheduledCall";
            case 3:
                return "DirectCall";
            case 4:
                return "IvrCall";
            case 5:
                return "InAppIvrCall";
            case 6:
                return "NumberedIncomingCall";
            case 7:
                return "NumberedScheduledCall";
            case 8:
                return "InternalCall";
        }
        // Any value outside 1 to 8 falls through the switch and throws here.
        throw new NullPointerException();
    }

    public static int parseCallType(String callType) {
        // Each candidate type is turned back into its name and compared with the input. The first
        // match is returned, and an input with no match returns 0.
        for (int type : IntArrays.copyPrefix(8)) {
            if (toCallTypeName(type).equals(callType)) {
                return type;
            }
        }
        return 0;
    }

}
