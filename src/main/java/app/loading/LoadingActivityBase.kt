package app.loading

import android.os.Bundle
import android.os.PersistableBundle
import androidx.appcompat.app.AppCompatActivity
import app.dialog.LoadingDialogView

/**
 * Base [AppCompatActivity] that includes a simple loading dialog.
 */
abstract class LoadingActivityBase : AppCompatActivity() {
    /**
     * Set in onCreate; calling showLoadingDialog before that throws because the field is not yet
     * initialised.
     */
    private lateinit var loadingDialogView: LoadingDialogView

    /**
     * Creates the loading dialog.
     */
    protected fun initLoadingDialog(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        // Both saved-state arguments are ignored, so a recreated activity always gets a fresh,
        // hidden dialog.
        loadingDialogView = LoadingDialogView(this)
    }

    /**
     * Shows the loading view if it is not already showing.
     */
    public fun showLoadingDialog() {
        // Guards against calling show again on a dialog that is already visible.
        if (!loadingDialogView.isShowing) {
            loadingDialogView.show()
        }
    }

    /**
     * Creates the loading dialog after the activity is created.
     *
     * @param savedInstanceState, an optional Bundle object that contains the activity's previously saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLoadingDialog(savedInstanceState, null)
    }
    /**
     * Creates the loading dialog after the activity is created.
     *
     * @param savedInstanceState, an optional Bundle object that contains the activity's previously saved state.
     * @param persistentState, a PersistableBundle object that contains the activity's previously saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        // Only invoked for activities set to persist across reboots; the other onCreate covers the
        // normal case.
        super.onCreate(savedInstanceState, persistentState)
        initLoadingDialog(savedInstanceState, persistentState)
    }

}
