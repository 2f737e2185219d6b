/*
 * Offers the same country search and selection as a full screen on the back stack, with its own
 * exit menu, and passes the chosen region code back through the parent fragment manager. onCreate
 * reads the result key and request code and builds the presenter with this fragment as its view.
 * onCreateView inflates and styles the layout, attaches an empty adapter and sends search text to
 * filterCountries. The presenter fills the list through showFiles. A tap posts the result through
 * showMessage, then close sets the accessibility flag and pops the back stack.
 */
package co.lorbemex.android.app.call.regionCode

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import co.lorbemex.android.CountryCodeInfo
import co.lorbemex.android.CountryListAdapter
import co.lorbemex.android.CountryPickerPresenter
import co.lorbemex.android.SessionManager
import co.lorbemex.android.MediaListView
import co.lorbemex.android.R
import co.lorbemex.android.UjetBaseFragment
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.ui.style.UjetViewStyler

class RegionCodeFragment @Keep constructor() : UjetBaseFragment(), MediaListView {

    /**
     * Stays null when onCreate finds no context, and then every presenter call here does nothing.
     */
    private var presenter: CountryPickerPresenter? = null
    private var countryListView: ListView? = null
    /**
     * When no key was passed, showMessage builds the result but sends it nowhere.
     */
    private var requestKey: String? = null
    /**
     * Int.MIN_VALUE stands for "no request code passed" and is copied into the result unchanged.
     */
    private var requestCode: Int = Int.MIN_VALUE

    /**
     * Detaches the adapter, refills it and attaches it again. The adapter is cast without a null
     * check, so this expects the list view from onCreateView to exist.
     */
    override fun showFiles(countries: ArrayList<CountryCodeInfo>) {
        val adapter = countryListView?.adapter as CountryListAdapter
        countryListView?.adapter = null
        adapter.clear()
        adapter.addAll(countries)
        countryListView?.adapter = adapter
    }

    override fun close() {
        // Only set on the selection path; leaving through the home or exit menu items does not set
        // it.
        AccessibilityUtil.isCountryCodeClicked = true
        parentFragmentManager.popBackStack()
    }

    override fun isActive(): Boolean = isAdded

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            requestKey = it.getString("args_request_key", null)
            requestCode = it.getInt("args_request_code", Int.MIN_VALUE)
        }

        val context = context ?: return
        val repository =
            LocalRepository.getInstance(context, SessionManager.configuration)
        presenter = CountryPickerPresenter(repository, this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes items already in the menu so only the exit menu is shown while this screen is on
        // top.
        menu.clear()
        inflater.inflate(R.menu.ujet_menu_exit, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without an activity, no view is made, so the list, the search field and the menu are
        // never set up.
        val ctx = activity ?: return null

        val view = inflater.inflate(R.layout.ujet_fragment_region_code, container, false).also {
            UjetViewStyler.styleFragmentBackground(ujetStyle, it)
        }

        countryListView = view.findViewById<ListView>(R.id.country_list_view)?.apply {
            adapter = CountryListAdapter(ctx, ujetStyle, ArrayList())
            setOnItemClickListener { adapterView, _, position, _ ->
                val country = adapterView.adapter.getItem(position) as CountryCodeInfo
                presenter?.apply {
                    // The result is posted before the back stack is popped, and both steps are
                    // skipped once the fragment is detached.
                    if (this.view.isActive) {
                        this.view.showMessage(country.regionCode)
                        this.view.close()
                    }
                }
            }
        }

        view.findViewById<EditText>(R.id.country_search).also {
            UjetViewStyler.stylePrimaryEditText(ujetStyle, it)
        }.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Empty
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Empty
            }

            // Filters on every edit using the whole current text, so clearing the field sends an
            // empty query.
            override fun afterTextChanged(s: Editable) {
                presenter?.filterCountries(s.toString())
            }
        })

        // Requested here so onCreateOptionsMenu adds the exit menu for this fragment.
        setHasOptionsMenu(true)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the list reference so the fragment does not keep the destroyed view.
        countryListView = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.ujet_menu_item_exit) {
            // Exit ends the whole activity without posting a result; home only pops this fragment,
            // also without a result.
            activity?.finish()
            return true
        } else if (item.itemId == android.R.id.home) {
            parentFragmentManager.popBackStack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        presenter?.activate()
    }

    override fun showMessage(message: String?) {
        // A detached fragment has no parentFragmentManager to post to, so nothing is sent.
        if (!isAdded) return
        // For example, picking region code "US" with request code 7 posts region_code "US",
        // request_code 7 and result_code RESULT_OK under the caller's key.
        val result = bundleOf(
            "region_code" to message,
            "request_code" to requestCode,
            "result_code" to Activity.RESULT_OK
        )
        requestKey?.let {
            parentFragmentManager.setFragmentResult(it, result)
        }
    }
}
