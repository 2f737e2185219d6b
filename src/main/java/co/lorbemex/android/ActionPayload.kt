package co.lorbemex.android

/**
 * The ongoing chat or call as the smart-action and rating code names it: the communication
 * (its status text is the path's communication type, its id the communication id).
 */
typealias ActionPayload = Communication
