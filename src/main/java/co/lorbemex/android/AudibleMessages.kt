package co.lorbemex.android

/** The audible messages (localized call texts, e.g. the after-hours header), as the fetch use case names them. */
typealias AudibleMessages = LocalizedStrings
