package co.lorbemex.android

import androidx.annotation.Keep

/**
 * Answer of menus/{menuId}/audible_messages: the audible messages played while a call of that
 * menu waits. Callers pass it on whole.
 */
class CallWaitingResponse @Keep constructor()
