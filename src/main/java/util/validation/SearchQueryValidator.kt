package util.validation

class SearchQueryValidator {
    companion object {
        // True when the query contains a standalone five-digit number.
        fun isZipCode(query: String): Boolean {
            // Word boundaries make "12345" in "Main 12345" match but not "123456".
            val zipCodeRegex = "\\b\\d{5}\\b".toRegex()
            return zipCodeRegex.containsMatchIn(query)
        }

        // True when the whole query consists of letters and spaces only.
        fun containsLetters(query: String): Boolean {
            // Letters from any script count, so "São Paulo" matches; an empty query or one with
            // digits or punctuation does not.
            val regex = "[\\p{L} ]+".toRegex()
            return regex.matches(query)
        }

        // True when the whole query is exactly five digits.
        fun containsZipCode(query: String): Boolean {
            // Whole-string match, so " 12345" with a leading space fails here though isZipCode
            // accepts it.
            val regex = "\\d{5}".toRegex()
            return regex.matches(query)
        }
    }
}
