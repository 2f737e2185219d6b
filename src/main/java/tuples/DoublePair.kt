package tuples

/**
 * Two values taken apart by destructuring (`val (a, b) = DoublePair(x, y)`).
 */
data class DoublePair<out A, out B>(val first: A, val second: B)
