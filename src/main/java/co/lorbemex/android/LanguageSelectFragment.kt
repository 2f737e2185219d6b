/*
 * Lets the user pick a language on a picker and hands the choice to a presenter. onCreate builds
 * the presenter with any restored selection, and onResume subscribes it. The presenter calls back
 * showItems with supported codes and the current code, which are mapped to display names, sorted
 * and shown. Picker moves update selectedLanguage and the override text, Next calls
 * onContinueClicked, and dismiss relaunches the activity.
 */
package co.lorbemex.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.lorbemex.android.clean.presentation.entry.EntryFragment
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.picker.Picker
import co.lorbemex.android.ui.picker.PickerSettings
import co.lorbemex.android.ui.style.UjetViewStyler
import java.text.Collator

class LanguageSelectFragment : UjetBaseFragment(), ChatListView {

    private var picker: Picker? = null

    private var nextButton: FancyButton? = null

    //Store selected language code from picker
    private var selectedLanguage: String? = null

    /**
     * Created in onCreate; it stays null if the fragment had no context then, and every presenter
     * call below is then skipped.
     */
    private var presenter: ChatHistoryPresenter? = null

    private val languages = ArrayList<String>()
    private val localizedNames = ArrayList<String>()
    /**
     * Code-to-display-name map, filled in resource order; the picker listener also searches it to
     * turn a shown name back into its code.
     */
    internal val languagesMap: MutableMap<String, String> = LinkedHashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = context ?: return

        // Restores the code chosen before recreation so the presenter can select it again.
        selectedLanguage = savedInstanceState?.getString(SELECTED_LANGUAGE_INDEX_KEY, null)

        // create presenter
        val configuration = SessionManager.configuration
        val localRepository = LocalRepository.getInstance(context, configuration)
        val useCaseHandler = SessionManager.useCaseHandler
        val dataRepository = SessionManager.createSessionManager(context)
        val languagesPresenter = LanguagesPresenter(dataRepository, SessionManager.getDevicePreferences(context))
        val callOrChatAction = SessionManager.createSyncTask(context)
        presenter = ChatHistoryPresenter(
            localRepository,
            useCaseHandler,
            languagesPresenter,
            callOrChatAction,
            UpdateLanguageUseCase(UserPreferences(context, Uson.getInstance())),
            this,
            selectedLanguage
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.ujet_fragment_single_choice, container, false)

        val ujetStyle = ujetStyle
        UjetViewStyler.styleFragmentBackground(ujetStyle, view)

        picker = view.findViewById(R.id.picker)
        picker!!.setOnClickItemPickerListener(object : Picker.PickerItemClickListener {
            override fun onCenterItemChanged(index: Int) {
                if (index < languages.size) {
                    selectedLanguage = languages[index]
                    presenter?.setOverrideText(languages[index])
                }
            }

            override fun getLanguageCode(language: String?): String? {
                return languagesMap.entries.firstOrNull { it.value == language }?.key
            }

            override fun onItemClickPicker(position: Int, valueItem: Int, valueResult: String) {
                selectedLanguage = languages.getOrNull(valueItem)
                presenter?.setOverrideText(languages.getOrNull(valueItem))
            }
        })

        val titleView = view.findViewById<TextView>(R.id.title_view)
        UjetViewStyler.overrideTypeface(ujetStyle, titleView)
        UjetViewStyler.stylePrimaryText(ujetStyle, titleView)
        titleView.text = getString(R.string.ujet_language_title)

        val descriptionView = view.findViewById<TextView>(R.id.description)
        UjetViewStyler.overrideTypeface(ujetStyle, descriptionView)
        UjetViewStyler.styleSecondaryText(ujetStyle, descriptionView)
        descriptionView.setText(R.string.ujet_language_description)

        nextButton = view.findViewById(R.id.next_button)
        // The layout may lack a next button; styling and the click handler are then skipped, and
        // null is passed on to the picker.
        if (nextButton != null) {
            UjetViewStyler.stylePrimaryButton(ujetStyle, nextButton!!)
            nextButton!!.setOnClickListener {
                onNextClicked()
            }
        }

        setHasOptionsMenu(false)

        return view
    }

    private fun onNextClicked() {
        presenter?.onContinueClicked()
    }

    private fun loadLanguages(supportLanguages: ArrayList<String>) {
        localizedNames.clear()

        languages.clear()
        languages.addAll(supportLanguages)
        // The two arrays are parallel, and a code without a name maps to itself: with codes [en,
        // fr] and names [English], fr is shown as fr.
        val languageCode = resources.getStringArray(R.array.ujet_language_codes)
        val languageNames = resources.getStringArray(R.array.ujet_language_names)
        languagesMap.clear()
        for ((index, code) in languageCode.withIndex()) {
            languagesMap[code] = languageNames.getOrNull(index) ?: code
        }

        // If the fragment is detached here, the method returns with languages filled but unsorted
        // and localizedNames empty.
        val locale = LocaleUtil.getCurrentLocale(activity ?: return)
        val collator = Collator.getInstance(locale)
        // Sorting compares display names, not codes, with a collator for the current locale, so
        // the order follows that locale's rules.
        languages.sortWith { o1, o2 ->
            val name1 = languagesMap[o1]
            val name2 = languagesMap[o2]
            collator.compare(
                name1,
                name2
            )
        }
        for (code in languages) {
            // Codes without a display name are left out of the picker list.
            val localizedName = languagesMap[code] ?: continue
            localizedNames.add(localizedName)
        }
    }

    override fun showItems(languageCodes: ArrayList<String>, selectedCode: String) {
        loadLanguages(languageCodes)
        // Falls back to the first entry when the selected code is not listed, e.g. de among [en,
        // fr] starts at index 0.
        val defaultIndex = if (this.languages.indexOf(selectedCode) == -1) 0 else this.languages.indexOf(selectedCode)

        this.picker?.setSettings(
            PickerSettings.Builder()
                .withItems(localizedNames, defaultIndex)
                .withBackgroundColor(ujetStyle.pickerBackgroundColor)
                .build(), nextButton
        )

        // After setting the picker view, apply any custom colors
        val ujetStyle = ujetStyle
        UjetViewStyler.stylePickerView(ujetStyle, picker ?: return)
    }

    override fun dismiss() {
        val activity = activity ?: return
        // Relaunch the activity, then use `replace` to recreate the previous state as a child fragment
        val intent = activity.intent
        activity.finish()
        startActivity(intent)

        // Also replaces this fragment with an EntryFragment and clears the back stack.
        FragmentUtils.replaceFragmentAndClearBackStack(this, EntryFragment(), "EntryFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases picker resources and drops the view references, because the fragment outlives
        // its destroyed view.
        picker?.clearResources()
        picker = null
        nextButton = null
    }

    override fun onResume() {
        super.onResume()
        // Subscribes on every resume, not once, so the presenter is asked again each time the
        // screen returns.
        presenter?.subscribe()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored before calling super, so the selection survives recreation and is read back in
        // onCreate.
        outState.putString(SELECTED_LANGUAGE_INDEX_KEY, selectedLanguage)
        super.onSaveInstanceState(outState)
    }

    override fun showTitle(languageCode: String) {
        val activity = activity ?: return
        if (activity is ActionBarHost) {
            activity.applyLanguage(languageCode)
        }
    }

    override fun isActive(): Boolean = isAdded

    companion object {
        private const val SELECTED_LANGUAGE_INDEX_KEY = "SELECTED_LANGUAGE_INDEX_KEY"
    }
}
