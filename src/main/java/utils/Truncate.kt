package utils

/** [text] cut to at most [length] characters ("" for null), for the venue header's fixed width. */
fun truncate(text: String?, length: Int): String = text.orEmpty().take(length)
