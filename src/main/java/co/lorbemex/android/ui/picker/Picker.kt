/*
 * A RelativeLayout that inflates a picker layout holding a hidden panel, a PickerListView and two
 * separators, then forwards items, text colors and typeface to that list and its adapter. Colors
 * come first from styled XML attributes and later from a PickerSettings passed to setSettings,
 * which stores the settings, pushes colors and items, shows the panel and records the position
 * that the accessibility text describes. Item clicks from the inner list update that position,
 * rebuild the list's spoken description and then reach the PickerItemClickListener. Settings,
 * panel visibility and the centered item are saved in a Bundle and restored through setSettings.
 */
package co.lorbemex.android.ui.picker

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LocaleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.ui.R
import java.util.Locale

class Picker: RelativeLayout {
    /**
     * With no AttributeSet, getAttributes is not called, so the three color fields keep 0 until a
     * setter or setSettings changes them.
     */
    constructor(context: Context) : super(context) {
        // Edit mode only inflates the layout without binding child views, so pickerListView stays
        // null and every forwarding call below does nothing.
        if (isInEditMode) {
            createEditModeView()
        } else {
            createView(null)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (isInEditMode) {
            createEditModeView()
        } else {
            createView(attrs)
            // Must follow createView, because reading the entries attribute calls setItems, which
            // needs pickerListView to be bound.
            getAttributes(attrs)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        if (isInEditMode) {
            createEditModeView()
        } else {
            createView(attrs)
            getAttributes(attrs)
        }
    }

    /**
     * Apply the custom attributes from the xml.
     *
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    private fun getAttributes(attrs: AttributeSet?) {
        // Style attribute and style resource are both 0, so only the XML tag's attributes and the
        // theme supply values.
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.UjetPickerUI, 0, 0)
        try {
            backgroundColorPanel = a.getColor(
                R.styleable.UjetPickerUI_backgroundColor,
                ContextCompat.getColor(context, R.color.ujet_background)
            )

            colorTextCenterListView = a.getColor(
                R.styleable.UjetPickerUI_textCenterColor,
                resources.getColor(R.color.ujet_primary)
            )

            colorTextNoCenterListView = a.getColor(
                R.styleable.UjetPickerUI_textNoCenterColor,
                resources.getColor(R.color.ujet_disabled)
            )

            // -1 means the entries attribute is absent; otherwise its string array becomes the
            // items, centered at size / 2, so 5 entries start at index 2.
            val entries = a.getResourceId(R.styleable.UjetPickerUI_entries, -1)
            if (entries != -1) {
                val entriesArray = resources.getStringArray(entries)
                setItems(context, entriesArray.toList())
            }
        } catch (e: Exception) {
            "Error while creating the view PickerUI: ${e.message}"
        } finally {
            // Recycling in finally returns the TypedArray even when reading an attribute throws.
            a.recycle()
        }
    }

    /**
     * Index into the settings' items that the accessibility text describes; it is set by
     * setSettings and by item clicks, and it must lie within the items list, since it is read with
     * get.
     */
    private var position: Int = 0
    private var hiddenPanelView: View? = null
    private var pickerListener: Picker.PickerItemClickListener? = null
    private var pickerUISettings: PickerSettings? = null

    private var colorTextCenterListView: Int = 0
    private var colorTextNoCenterListView: Int = 0
    private var backgroundColorPanel: Int = 0
    private var topSeparator: View? = null
    private var bottomSeparator: View? = null
    private var separatorColor = 0
    private var nextView: View? = null

    /**
     * Does nothing until the list exists. The value is tried as a color resource id first; when
     * the lookup throws NotFoundException, the int is used as the color itself.
     */
    fun setColorTextCenter(color: Int) {
        if (pickerListView != null) {
            var setColor: Int = color
            try {
                setColor = ContextCompat.getColor(context, setColor)
            } catch (notFoundException: Resources.NotFoundException) {
            }

            colorTextCenterListView = setColor
            pickerListView?.pickerUIAdapter?.setColorTextCenter(setColor)
        }
    }

    /**
     * Same resource-or-raw rule as setColorTextCenter, applied to the non-centered rows.
     */
    fun setColorTextNoCenter(color: Int) {
        if (pickerListView != null) {
            var setColor: Int = color
            try {
                setColor = ContextCompat.getColor(context, setColor)
            } catch (notFoundException: Resources.NotFoundException) {
            }

            colorTextNoCenterListView = setColor
            pickerListView?.pickerUIAdapter?.setColorTextNoCenter(setColor)
        }
    }

    /**
     * Starts at the middle item, so 7 items start at index 3.
     */
    fun setItems(context: Context, items: List<String>) {
        setItems(context, items, 0, items.size / 2)
    }

    /**
     * A null list is ignored, and the third argument becomes initialPosition while startIndex is
     * 0.
     */
    fun setItems(context: Context, items: List<String>?, startIndex: Int) {
        if (items == null) {
            return
        }
        setItems(context, items, 0, startIndex)
    }

    /**
     * Copies the items into a new mutable list, then reapplies the stored colors to the adapter
     * once the items change.
     */
    fun setItems(context: Context, items: List<String>, startIndex: Int, initialPosition: Int) {
        pickerListView?.setItems(context, items.toMutableList(), startIndex, initialPosition)
        setTextColorsListView()
    }

    /**
     * Only stores the value; setBackgroundPanel applies it when the panel is shown.
     */
    private fun setBackgroundColorPanel(color: Int) {
        this.backgroundColorPanel = color
    }

    interface PickerItemClickListener {
        fun onItemClickPicker(id: Int, position: Int, item: String)
        fun onCenterItemChanged(position: Int)
        /**
         * A non-empty code is passed to Locale.forLanguageTag to mark the item's text with a
         * LocaleSpan; a null or empty code leaves the description unmarked.
         */
        fun getLanguageCode(item: String?): String?
    }

    /**
     * Null in edit mode, so every call that reaches it uses safe calls.
     */
    private var pickerListView: PickerListView? = null

    private fun createEditModeView() {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.ujet_picker, this, true)
    }

    private fun createView(attrs: AttributeSet?) {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true the inflater returns this view, so the lookups below search the
        // inflated children.
        val picker: View = inflater.inflate(R.layout.ujet_picker, this, true)

        //HiddenPanel
        hiddenPanelView = picker.findViewById(R.id.hidden_panel)

        //PickerUI
        pickerListView = picker.findViewById(R.id.picker_ui_listview) as PickerListView

        val displayMetrics = context.resources.displayMetrics

        val height = displayMetrics.heightPixels

        val size: Int = resources.getDimensionPixelSize(R.dimen.ujet_picker_height)
        // First padding, skipped while the back-button flag is set: with a 2000 px screen and a
        // 100 px item, the top padding is 1000 and the bottom 700; the layout listener below
        // replaces both.
        if (!AccessibilityUtil.isBackButtonClicked) {
            pickerListView?.setPadding(0, height / 2, 0, height / 2 - size * 3)
        }

        topSeparator = picker.findViewById(R.id.tv_top_separator)
        bottomSeparator = picker.findViewById(R.id.tv_bottom_separator)

        setPickerListViewPadding()
    }

    private fun setPickerListViewPadding() {
        // Runs after this view has its size, so the height used below is the Picker's own height,
        // not the screen's.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val pickerItemHeight = resources.getDimensionPixelSize(R.dimen.ujet_picker_height)
                // Equal padding lets the first and last items scroll to the middle: a 600 px view
                // with 100 px items gets 250 px above and below.
                val padding = (height - pickerItemHeight) / 2
                pickerListView?.setPadding(0, padding, 0, padding)

                // Removing the listener makes it one-shot; otherwise the padding would be reset on
                // every layout pass.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Pushes the stored colors through the public setters, which repeat the resource-or-raw lookup
     * on values that may already be colors.
     */
    private fun setTextColorsListView() {
        setColorTextCenter(colorTextCenterListView)
        setColorTextNoCenter(colorTextNoCenterListView)
    }

    fun clearResources() {
        // With nextView null, the accessibility hook below no longer sees a focused view, so it
        // stops setting the content description.
        nextView = null
    }

    /**
     * One-shot guard for the accessibility hook, reset on every item click;
     * previousPickerViewContent holds the text recorded by setSettings.
     */
    private var announcedContent = false
    private var previousPickerViewContent: String? = null

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)

        val pickerViewContent = focusedPickerViewContent
        val isSamePickerContentDescription = pickerViewContent == previousPickerViewContent
        val isViewAccessibilityFocused = nextView?.isAccessibilityFocused ?: false

        // The description is replaced only once per click, only while nextView has accessibility
        // focus, and only when the text differs from the one recorded by setSettings.
        if (isViewAccessibilityFocused && !isSamePickerContentDescription && !announcedContent) {
            contentDescription = pickerViewContent
            announcedContent = true
        }
    }

    /**
     * Custom Parcelable
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("instanceState", super.onSaveInstanceState())
        bundle.putParcelable("stateSettings", pickerUISettings)
        bundle.putBoolean("stateIsPanelShown", isPanelShown)
        // Saves the item currently centered in the list, not the position field, so scrolling
        // without a click is kept.
        bundle.putInt("statePosition", pickerListView?.itemInListCenter ?: 0)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        var viewState: Parcelable? = state
        // Any other state type goes straight to super at the end.
        if (viewState is Bundle) {
            val bundle = viewState
            try {
                viewState = bundle.getParcelable("instanceState")
            } catch (exception: Exception) {
                // When the parent's state can't be read, the whole bundle goes to super and
                // nothing else is restored.
                super.onRestoreInstanceState(state)
                return
            }
            try {
                val pickerUISettings = bundle.getParcelable<Parcelable>("stateSettings") as PickerSettings?
                if (pickerUISettings != null) {
                    // The saved centered index replaces the settings' own position before they are
                    // applied.
                    pickerUISettings.position = bundle.getInt("statePosition", 0)
                    // Restoring passes null for nextView, so the accessibility hook stays off
                    // until setSettings is called again with a view.
                    setSettings(pickerUISettings, null)
                }
                val stateIsPanelShown = bundle.getBoolean("stateIsPanelShown")
                if (stateIsPanelShown) {
                    //PickerUI is visible
                    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    })
                }
            } catch (exception: Exception) {
            }
        }
        // super receives the parent's own saved state taken out of the bundle, not the bundle.
        super.onRestoreInstanceState(viewState)
    }

    private val isPanelShown: Boolean
        get() = hiddenPanelView?.visibility == View.VISIBLE

    fun setSettings(pickerUISettings: PickerSettings, nextView: View?) {
        this.pickerUISettings = pickerUISettings
        setColorTextCenter(pickerUISettings.colorTextCenter)
        setColorTextNoCenter(pickerUISettings.colorTextNoCenter)
        // The settings' position becomes the list's initial position.
        setItems(context, pickerUISettings.items, pickerUISettings.position)
        setBackgroundColorPanel(pickerUISettings.backgroundColor)
        // Must be set before showPanelPicker and before the text below is built, since both read
        // it.
        position = pickerUISettings.position
        showPanelPicker()
        setSeparatorColor(pickerUISettings.separatorColor)
        this.nextView = nextView
        // Recording the text now keeps the accessibility hook from setting the same description
        // again.
        previousPickerViewContent = focusedPickerViewContent
        contentDescription = focusedPickerViewContent
    }

    fun setTypeFace(typeFace: Typeface?) {
        pickerListView?.pickerUIAdapter?.setTypeFace(typeFace)
    }

    private val focusedPickerViewContent: String
        get() {
            // A null settings object, a null items list or a null item gives an empty string; a
            // position outside the list makes get throw.
            val item = pickerUISettings?.items?.get(position)
            if (item != null) {
                // For item "Spanish" at position 1 of 3 items this reads "Spanish picker item
                // adjustable 2 of 3 use two fingers to swipe up or down to adjust".
                return "$item picker item adjustable ${position + 1} of ${pickerUISettings?.items?.size} use two " +
                    "fingers to swipe up or down to adjust"
            }
            return ""
        }

    private fun setFocusedPickerItemContent() {
        val item = pickerUISettings?.items?.get(position)
        val languageCode = pickerListener?.getLanguageCode(item)
        if (item != null) {
            // For position 0 of 4 items this is "item 1 of 4".
            var contentDescription: CharSequence = "$item ${position + 1} of ${pickerUISettings?.items?.size}"
            pickerListView?.apply {
                if (!languageCode.isNullOrEmpty()) {
                    val language = LocaleSpan(Locale.forLanguageTag(languageCode))
                    val s = SpannableString(contentDescription)
                    // The span covers only the item's characters, so the item is marked with its
                    // own language while the counter keeps the default.
                    s.setSpan(
                        language, 0, item.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    contentDescription = s
                }
                this.contentDescription = contentDescription
            }
            // The selection event makes accessibility services pick up the new description.
            pickerListView?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
        }
    }

    /**
     * Set OnClickItemPickerListener
     */
    fun setOnClickItemPickerListener(pickerListener: PickerItemClickListener?) {
        this.pickerListener = pickerListener
        // Works only once pickerListView exists, so in edit mode clicks are never wired.
        pickerListView?.setOnClickItemPickerUIListener(object : PickerListView.PickerUIItemClickListener {
            override fun onItemClickItemPickerUI(id: Int, position: Int, item: String?) {
                if (this@Picker.pickerListener == null) {
                    // The listener is stored just above, so this throws only when null was passed
                    // in.
                    throw IllegalStateException("You must assign a valid PickerUI.PickerUIItemClickListener first!")
                }
                this@Picker.position = position
                announcedContent = false
                // Runs before forwarding, so the position and the description are updated even
                // when a null item stops the call below.
                setFocusedPickerItemContent()
                this@Picker.pickerListener?.onItemClickPicker(id, position, item ?: return)
            }

            // Center changes are forwarded without updating position, so the accessibility text
            // keeps the last clicked item.
            override fun onCenterItemChanged(position: Int) {
                if (this@Picker.pickerListener == null) {
                    throw IllegalStateException("You must assign a valid PickerUI.PickerUIItemClickListener first!")
                }
                this@Picker.pickerListener?.onCenterItemChanged(position)
            }
        })
    }

    /**
     * Set Panel Background Color
     */
    private fun setBackgroundPanel() {
        var setColor: Int
        try {
            // Tried as a color resource id first; the color read from XML is already a color
            // value, so it normally takes the fallback below and is used as-is.
            setColor = resources.getColor(backgroundColorPanel)
        } catch (e: Resources.NotFoundException) {
            setColor = backgroundColorPanel
        }
        hiddenPanelView?.setBackgroundColor(setColor)
    }

    /**
     * Show Picker Panel
     */
    private fun showPanelPicker() {
        hiddenPanelView?.visibility = View.VISIBLE
        setBackgroundPanel()
        // For position 3 the adapter receives 5 while the list is scrolled to index 3.
        pickerListView?.pickerUIAdapter?.handleSelectEvent(position + 2)
        pickerListView?.setSelection(position)
    }

    fun setSeparatorColor(color: Int) {
        // Same resource-or-raw rule as the text colors; the result is stored and applied to both
        // separators.
        var setColor: Int = color
        try {
            setColor = ContextCompat.getColor(context, setColor)
        } catch (notFoundException: Resources.NotFoundException) {
        }

        separatorColor = setColor
        topSeparator?.setBackgroundColor(separatorColor)
        bottomSeparator?.setBackgroundColor(separatorColor)
    }

    companion object {
        private val LOG_TAG = Picker::class.java.simpleName
    }
}
