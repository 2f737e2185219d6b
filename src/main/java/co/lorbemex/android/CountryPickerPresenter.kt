/*
 * Builds and filters the list of countries and their dialling codes shown by a picker view. The
 * constructor loads every region that PhoneNumberUtil supports and sorts it by name. The device's
 * own country, if found, is placed first with a null separator after it. Filtering runs only after
 * activate() has switched search on; any query stored before then is applied when activate() runs.
 */
package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

import com.google.i18n.phonenumbers.PhoneNumberUtil

import java.text.Collator
import java.util.Collections
import java.util.Locale

internal class CountryPickerPresenter(private val localRepository: LocalRepository,
    val view: MediaListView) {
    /**
     * The list for display: sorted countries, with the default country and a null separator in
     * front when the device country is found.
     */
    var countries: java.util.ArrayList<CountryCodeInfo?>? = null
        private set
    /**
     * The same sorted countries with no leading entry and no null separator, used as the source
     * for searches.
     */
    var allCountries: java.util.ArrayList<CountryCodeInfo?>? = null
        private set
    /**
     * Stays false until activate(), so filterCountries only records the query before then.
     */
    var searchEnabled = false
    var searchQuery: String? = null

    private val phoneNumberUtil = PhoneNumberUtil.getInstance()

    init {
        loadCountries()
    }

    /**
     * Applies the stored query if there is one. With no query it shows allCountries, the list
     * without the leading entry. Nothing is shown if the view is inactive or the list is null.
     */
    fun activate() {
        searchEnabled = true
        searchQuery?.let {
            filterCountries(it)
        } ?: run {
            if (view.isActive) {
                view.showFiles(
                    allCountries ?: return
                )
            }
        }
    }

    fun loadCountries() {
        // The device locale's region code is used to find the default country, not the preferred
        // language.
        val defaultCountry = Locale.getDefault().country
        val preferredLanguage = localRepository.userPreferredLanguage
        // Country names are displayed in the user's preferred language, whatever region the device
        // uses.
        val locale = Locale(preferredLanguage, "")
        val countries = arrayListOf<CountryCodeInfo?>()
        var mostUsedCountry: CountryCodeInfo? = null

        phoneNumberUtil.supportedRegions.forEach {
            val countryCode = phoneNumberUtil.getCountryCodeForRegion(it).toString()
            val countryName = Locale(preferredLanguage, it).getDisplayCountry(locale)
            countries.add(CountryCodeInfo(countryCode, it, countryName))
            if (it == defaultCountry) {
                mostUsedCountry = CountryCodeInfo(
                    phoneNumberUtil.getCountryCodeForRegion(it).toString(),
                    it,
                    Locale(preferredLanguage, it).getDisplayCountry(locale)
                )
            }
        }

        // Sorting uses a US collator, so the order does not depend on the display language.
        Collections.sort(countries, CountryNameComparator())
        // Copied before the leading entries are added, so allCountries never holds the null
        // separator.
        allCountries = ArrayList(countries)

        // The default country is shown first, followed by a separator entry
        mostUsedCountry?.let {
            countries.add(0, it)
            countries.add(1, null)
        }
        this.countries = countries
    }

    fun filterCountries(searchQuery: String?) {
        // The query is stored even while search is off, so activate() can apply it later.
        this.searchQuery = searchQuery
        if (!searchEnabled) {
            return
        }

        // An empty or null query brings back the full display list, including the leading country
        // and separator.
        if (searchQuery.isNullOrEmpty()) {
            if (view.isActive) {
                view.showFiles(
                    countries ?: return
                )
            }

            return
        }

        // The query is lower-cased and all whitespace is removed, so "New Z" becomes "newz".
        val query = searchQuery.lowercase(Locale.getDefault()).replace("\\s".toRegex(), "")

        val filteredCountries = arrayListOf<CountryCodeInfo?>()
        allCountries?.filterNotNull()?.forEach {
            // Each country's normalised name is worked out once and cached in description, then
            // reused in later searches.
            if (it.description == null) {
                it.description =
                    it.countryName.lowercase(Locale.getDefault()).replace("\\s".toRegex(), "")
            }

            val description = it.description ?: it.countryName
            if (description.contains(query)) {
                filteredCountries.add(it)
            }
        }

        if (view.isActive) {
            view.showFiles(filteredCountries)
        }
    }

    class CountryNameComparator : Comparator<CountryCodeInfo?> {
        private val collator: Collator = Collator.getInstance(Locale.US)
        override fun compare(lhs: CountryCodeInfo?, rhs: CountryCodeInfo?): Int {
            // Compares by country name only, so two regions that share a name count as equal.
            return collator.compare(lhs?.countryName, rhs?.countryName)
        }
    }
}
