/*
 * Span carrying the number that CounterTextWatcher turns into a label.
 */
package spans

import spanbase.IndexedSpan

class IndexSpan(
    val index: Int
): IndexedSpan
