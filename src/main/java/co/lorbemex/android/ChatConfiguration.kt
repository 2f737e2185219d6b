package co.lorbemex.android

/**
 * The menu and session a communication's session event ([ChatParams]) is about.
 */
interface ChatConfiguration {
    val menuId: String
    val menuName: String?
    val menuPath: String?
    val sessionToken: String?
}
