package co.lorbemex.android.commons.domain.agent

import co.lorbemex.android.commons.libs.uson.SerializedName

/**
 * A participant on the company's side (a human agent or, as [VirtualAgent], a bot): id, name and
 * avatar. The display name is the name, or "Agent" when it is empty.
 */
open class Agent {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String = ""

    @SerializedName("avatar_url")
    var avatarUrl: String? = null

    constructor(id: Int, name: String, avatarUrl: String?) {
        this.id = id
        this.name = name
        this.avatarUrl = avatarUrl
    }

    constructor()

    val displayName: String
        get() = name.ifEmpty { "Agent" }

    override fun equals(other: Any?): Boolean =
        other is Agent && other.javaClass == javaClass && other.id == id && other.name == name && other.avatarUrl == avatarUrl

    override fun hashCode(): Int = (id * 31 + name.hashCode()) * 31 + (avatarUrl?.hashCode() ?: 0)

    /** When the agent joined the communication (ms), set by whoever tracks the members; 0 unknown. */
    @Transient
    var joinTime: Long = 0
}
