/*
 * Kinds of conversation, each with a label; labels match the constant names except IVRCall, whose
 * label is IvrCall.
 */
package co.lorbemex.android;

public enum CommunicationType {
    Chat("Chat"),
    IncomingCall("IncomingCall"),
    ScheduledCall("ScheduledCall"),
    DirectCall("DirectCall"),
    IVRCall("IvrCall"),
    InAppIvrCall("InAppIvrCall"),
    NumberedIncomingCall("NumberedIncomingCall"),
    NumberedScheduledCall("NumberedScheduledCall"),
    InternalCall("InternalCall");

    public final String label;

    CommunicationType(String label) {
        this.label = label;
    }
}
