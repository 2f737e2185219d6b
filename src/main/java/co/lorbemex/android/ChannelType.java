/*
 * Lists the contact channels: none, calls, chat, email, voicemail, scheduled calls, and
 * redirection and deflection options.
 */
package co.lorbemex.android;

public enum ChannelType {
    ChannelNone,
    ChannelCall,
    ChannelChat,
    ChannelEmail,
    ChannelPstnCall,
    ChannelVoiceMail,
    ChannelScheduleCall,
    ChannelRedirectionMessage,
    ChannelRedirectionWebsite,
    ChannelRedirectionPhoneCall,
    ChannelRedirectionVoiceMail,
    ChannelExternalDeflectionLinks
}
