/*
 * Deserialized channel settings holding chat and voice_call counts and a menu_id; getters expose
 * only the two counts.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public final class ChannelSettings {

    @SerializedName("chat")
    private int chat;

    @SerializedName("voice_call")
    private int voiceCall;

    @SerializedName("menu_id")
    private int menuId;

    public final int getChatCount() {
        return chat;
    }

    public final int getVoiceCallCount() {
        return voiceCall;
    }

}
