/*
 * Shows a centered dialog where the user searches for a country and picks one, then passes its
 * region code back through the parent fragment manager. onCreate reads the result key and request
 * code from the arguments and builds the presenter with this fragment as its view. onCreateDialog
 * sets up the list and the search field, and each text change goes to filterCountries. The
 * presenter sends the matching countries back through showFiles. A tap posts the result through
 * showMessage and then dismisses the dialog.
 */
package co.lorbemex.android.app.call.regionCode

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.EditText
import android.widget.ListView
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.CountryCodeInfo
import co.lorbemex.android.CountryListAdapter
import co.lorbemex.android.CountryPickerPresenter
import co.lorbemex.android.SessionManager
import co.lorbemex.android.MediaListView
import co.lorbemex.android.R
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.ui.style.UjetViewStyler

class RegionCodeDialogFragment @Keep constructor() : BaseDialogFragment(), MediaListView {

    /**
     * Stays null when onCreate finds no context, and then every presenter call in this class does
     * nothing.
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
     * Replaces the rows by detaching the adapter, refilling it and attaching it again. The adapter
     * is cast without a null check, so this expects the list view to exist.
     */
    override fun showFiles(countries: ArrayList<CountryCodeInfo>) {
        val adapter = countryListView?.adapter as CountryListAdapter
        countryListView?.adapter = null
        adapter.clear()
        adapter.addAll(countries)
        countryListView?.adapter = adapter
    }

    override fun close() {
        dismiss()
    }

    override fun isActive(): Boolean = isAdded

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            requestKey = it.getString("args_request_key", null)
            requestCode = it.getInt("args_request_code", Int.MIN_VALUE)
        }

        val context = context ?: return
        val repository = LocalRepository.getInstance(
            context,
            SessionManager.configuration
        )
        presenter = CountryPickerPresenter(repository, this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = createPresenter().apply {
            gravity = Gravity.CENTER
            layoutResId = R.layout.ujet_dialog_region_code
        }.setTitle(R.string.ujet_country_code_selection_title).apply {
            themeResId = -1
            dialogWidth = -1
        }.create()

        // Without an activity, the dialog is returned with no adapter, no click handling and no
        // search listener.
        val ctx = activity ?: return dialog

        val view = dialog.findViewById<ListView>(R.id.country_list_view)?.apply {
            adapter = CountryListAdapter(ctx, ujetStyle, ArrayList())
            setOnItemClickListener { adapterView, _, position, _ ->
                val country = adapterView.adapter.getItem(position) as CountryCodeInfo
                presenter?.apply {
                    // The result is posted before close runs, and both steps are skipped once the
                    // fragment is detached.
                    if (this.view.isActive) {
                        this.view.showMessage(country.regionCode)
                        this.view.close()
                    }
                }
            }
        }
        countryListView = view

        val searchKeywordEditText = dialog.findViewById<EditText>(R.id.country_search).also {
            UjetViewStyler.stylePrimaryEditText(ujetStyle, it)
        }

        searchKeywordEditText.addTextChangedListener(object : TextWatcher {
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

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the list reference so the fragment does not keep the destroyed view.
        countryListView = null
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
