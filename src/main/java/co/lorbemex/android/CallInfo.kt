package co.lorbemex.android

/**
 * The menu and session of a call that its session events carry (see [ChatParams]).
 */
class CallInfo(
    override val menuId: String,
    override val menuName: String?,
    override val menuPath: String?,
    override val sessionToken: String?
) : ChatConfiguration
