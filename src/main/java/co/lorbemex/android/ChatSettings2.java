/*
 * Holds one chat setting, read from the allow_skip_virtual_agent key and exposed only through a
 * getter.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public final class ChatSettings2 {

    @SerializedName("allow_skip_virtual_agent")
    private boolean allowSkipVirtualAgent;

    public final boolean getAllowSkipVirtualAgent() {
        return allowSkipVirtualAgent;
    }
}
