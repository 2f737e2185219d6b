/*
 * Reads the communication type and smart action from its argument bundle, builds SmartActionParams
 * from them and, when that object's config carries a result, asks the params' view to show the
 * dialog for it. As a ConfirmDialogView it shows that dialog itself through SmartActionDialogs on
 * the parent fragment manager, with a biometric verifier bound to the host activity. The home menu
 * item finishes the host activity.
 */
package co.lorbemex.android.smartaction.ui.host

import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.Keep
import co.lorbemex.android.RequestType
import co.lorbemex.android.ContextAction
import co.lorbemex.android.BiometricsVerification
import co.lorbemex.android.CommunicationType
import co.lorbemex.android.ConfirmDialogView
import co.lorbemex.android.SmartActionDialogs
import co.lorbemex.android.SmartActionParams
import co.lorbemex.android.UjetBaseFragment

internal class SmartActionFragment @Keep constructor() : UjetBaseFragment(), ConfirmDialogView {
    private var communicationType: CommunicationType? = null
    private var smartAction: ContextAction? = null

    override fun showDialog(type: RequestType, isChatView: Boolean) {
        // Returns silently when detached, since activity and parentFragmentManager are usable only
        // while the fragment is added.
        if (!isAdded) {
            return
        }
        val activity = activity ?: return
        val verifier = BiometricsVerification(activity, this)
        SmartActionDialogs.showSmartAction(verifier, parentFragmentManager,
                type, isChatView)
    }

    override fun isActive(): Boolean {
        return isAdded
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Nullable casts let either key be missing or null; both then reach SmartActionParams
            // as null.
            communicationType = it.getSerializable("comm_type") as CommunicationType?
            smartAction = it.getSerializable("smart_action") as ContextAction?
        }

        val params = SmartActionParams(this, communicationType, smartAction)

        // Only the Chat type gives true; any other type, or null, gives false.
        val isChatView = params.communicationType == CommunicationType.Chat
        val view = params.view
        val config = params.config
        if (config != null) {
            // With no config, or a config without a result, no dialog is shown.
            config.result?.let {
                view.showDialog(it, isChatView)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            activity?.let {
                it.finish()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        val DEFAULT_INDEX = 0
    }
}
