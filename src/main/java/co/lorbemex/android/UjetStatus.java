package co.lorbemex.android;

/**
 * What the SDK is running: a chat, a VoIP call, an In-App IVR (PSTN) call, or nothing.
 */
public enum UjetStatus {
    InChat,
    InVoiceCall,
    InPstnCall,
    None
}
