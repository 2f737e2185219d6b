/*
 * Shows the closing screen of a survey: a message from the fragment arguments, or a default
 * sign-off text when none is given, plus an exit button and an exit menu item. Both exit controls
 * call close on the presenter's view, and this fragment's own close forwards to the host's
 * ActionListener. The host context becomes that listener in onAttach and is dropped in onDestroy.
 * onCreate must run before onCreateView, because the view reads the message and the click handlers
 * read the presenter.
 */
package co.lorbemex.android.app.survey.success

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.Keep

import co.lorbemex.android.ActionListener
import co.lorbemex.android.ClosableSession
import co.lorbemex.android.R
import co.lorbemex.android.UjetBaseFragment
import co.lorbemex.android.ViewHolder
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetViewStyler

class SurveySuccessFragment @Keep constructor() : UjetBaseFragment(), ClosableSession {

    /**
     * Set in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var presenter: ViewHolder
        private set
    /**
     * Null when the arguments lack extra_message, which makes onCreateView fall back to the
     * default sign-off string.
     */
    private var message: String? = null

    private var listener: ActionListener? = null

    override fun close() {
        // Does nothing while the fragment is detached, since the listener is null before onAttach
        // and after onDestroy.
        listener?.onShow()
    }

    override fun isActive(): Boolean = isAdded

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as ActionListener
        } catch (e: ClassCastException) {
            // A host that is not an ActionListener fails attachment outright rather than leaving
            // the listener null.
            throw ClassCastException("$context should implement SurveyListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        message = arguments?.getString("extra_message")
        presenter = ViewHolder(this)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ujet_menu_exit, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.ujet_fragment_survey_success, container, false)
            .apply {
                setBackgroundColor(ujetStyle.primaryBackgroundColor)

                findViewById<TextView>(R.id.message).apply {
                    UjetViewStyler.styleSecondaryText(ujetStyle, this)
                    text = message ?: this@SurveySuccessFragment.getString(
                        R.string.ujet_survey_sign_off_text
                    )
                }

                findViewById<FancyButton>(R.id.exit_button).apply {
                    UjetViewStyler.stylePrimaryButton(ujetStyle, this)
                    setOnClickListener {
                        presenter.view.close()
                    }
                }
            }
    }

    override fun onDestroy() {
        listener = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.ujet_menu_item_exit) {
            presenter.view.close()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
