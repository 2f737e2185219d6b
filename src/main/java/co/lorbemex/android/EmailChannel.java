package co.lorbemex.android;

import co.lorbemex.android.clean.entity.menu.channel.Channel;
import co.lorbemex.android.commons.libs.uson.SerializedName;

/**
 * The email channel of a menu: the address to write to and the deflection type it was offered
 * under (0 when none).
 */
public final class EmailChannel extends Channel {
	@SerializedName("email")
	private String email;

	@SerializedName("deflection_type")
	private int deflectionType;

	public final String getEmail() {
		return email;
	}

	public final int getDeflectionType() {
		return deflectionType;
	}
}
