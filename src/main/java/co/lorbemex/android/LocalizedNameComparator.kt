/*
 * Orders language codes by the localized names the fragment's languagesMap gives for them,
 * compared with the supplied Collator.
 */
package co.lorbemex.android

import java.text.Collator

class LocalizedNameComparator(
    private val owner: LanguageSelectFragment,
    private val collator: Collator
) : Function2<String, String, Int> {
    override fun invoke(o1: String, o2: String): Int {
        val o1Lang = owner.languagesMap[o1]
        val o2Lang = owner.languagesMap[o2]
        return collator.compare(o1Lang, o2Lang)
    }
}
