/*
 * Shows a non-cancelable dialog with a grid of the current upload repository's photos whose status
 * is Selected or Pending, Selected ones first, and lets the user send, cancel, add more or remove
 * single photos. A PhotoPickerPresenter, created in onCreate with the repository and this
 * fragment, drives it: the fragment implements ChatViewContract, and its own actions call back
 * through the presenter's view for hideProgress, setVisibleState and showError. Sending turns
 * Selected photos into Pending and saves them; cancelling removes Selected photos; both then
 * notify SmartActionManager and close through setVisibleState(true). Each adapter method rebuilds
 * the merged list from the repository, so counts and positions follow the repository as it stands
 * at that call.
 */
package co.lorbemex.android.smartaction.ui.photo.selected

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.Keep
import co.lorbemex.android.Analytics2
import co.lorbemex.android.RequestType
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.ChatViewContract
import co.lorbemex.android.Logger2
import co.lorbemex.android.MediaUploader
import co.lorbemex.android.PhotoPickerPresenter
import co.lorbemex.android.R
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.libs.graffiti.Graffiti
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.smartaction.ui.host.SmartActionActivity
import co.lorbemex.android.smartaction.ui.photo.source.PhotoSourceDialogFragment
import co.lorbemex.android.ui.button.FancyButton

/**
 * Photo selected modal view.
 */
class PhotoSelectedDialogFragment @Keep constructor() : BaseDialogFragment(), ChatViewContract {
    /**
     * Null until onCreate has a context; the actions check it with ?.let and do nothing without
     * it.
     */
    private var presenter: PhotoPickerPresenter? = null
    private var gridView: GridView? = null
    private var sendButton: FancyButton? = null
    private var addMoreButton: FancyButton? = null
    /**
     * Created only when the grid view is found in onCreateDialog.
     */
    private var photoAdapter: PhotoAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When not attached to a context no presenter is made.
        val context = context ?: return
        presenter = PhotoPickerPresenter(
                UjetInternal.getCurrentUploadRepository(context),
                this
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = createPresenter().apply {
                layoutResId = R.layout.ujet_dialog_selected_photo
        }.setTitle(R.string.ujet_photo_title).apply {
                gravity = Gravity.CENTER
        }.setCancelable(false)
                .create()

        // Without a context the dialog is returned before the buttons and grid are wired, leaving
        // those fields null.
        val context = context ?: return dialog

        sendButton = dialog.findViewById(R.id.send)
        applyPrimaryStyle(sendButton)

        addMoreButton = dialog.findViewById(R.id.add_more)
        applyPrimaryStyle(addMoreButton)

        // Only add-more gets its listener here; the send button's listener comes from
        // setLoadingState.
        addMoreButton?.setOnClickListener { view -> addMorePhotos(view) }

        gridView = dialog.findViewById(R.id.grid_view)
        gridView?.let {
            photoAdapter = PhotoAdapter(context)
            it.adapter = photoAdapter
        }

        return dialog
    }

    override fun setEnabledState(enable: Boolean) {
        // Only the add-more button is toggled; the send button keeps its state.
        addMoreButton?.isEnabled = enable
    }

    override fun setLoadingState(isUploading: Boolean) {
        val context = context ?: return

        // Until this runs the send button has no click listener. True gives the primary Send style
        // wired to sendPhotos; false gives the inverted Cancel style wired to confirmSelection.
        if (isUploading) {
            applyPrimaryStyle(sendButton)
            sendButton?.text = context.getString(R.string.ujet_common_send)
            sendButton?.setOnClickListener { view -> sendPhotos(view) }
        } else {
            applyInvertedStyle(sendButton)
            sendButton?.text = context.getString(R.string.ujet_common_cancel)
            sendButton?.setOnClickListener { view -> confirmSelection(view) }
        }
    }

    override fun setVisibleState(isVisible: Boolean) {
        // The dialog is dismissed for both values. True also ends the task when the host is
        // SmartActionActivity and clears the ongoing smart action; false leaves the flow open so
        // addMorePhotos can show the source picker.
        dismiss()
        if (isVisible) {
            // Close task when activity open as a new task
            activity?.let {
                if (it is SmartActionActivity) {
                    ActivityUtils.closeTask(it)
                }

                // Cleared for any host activity, not only SmartActionActivity.
                SmartActionManager.clearOngoingSmartAction(it.applicationContext)
            }
        }
    }

    override fun closeDialog() {
        // Takes the same steps as confirmSelection: cancel the agent's photo request, drop
        // Selected photos, notify listeners, then close if the view is still active.
        presenter?.let {
            // Remove selected photos and close
            SmartActionManager.cancelAgentRequest("photo")
            // Pending photos are kept, so ones already queued for upload survive the cancel.
            it.repository?.removeByStatus(MediaFile.Status.Selected)
            SmartActionManager.notifySmartActionsChanged()
            if (it.view.isActive) it.view.setVisibleState(true)
        }
    }

    override fun hideProgress() {
        // Only refreshes the grid; the adapter re-reads the repository on redraw, so presenter
        // changes appear this way.
        photoAdapter?.notifyDataSetChanged()
    }

    override fun showError() {
        // Opens the photo source dialog rather than an error message; addMorePhotos relies on this
        // to let the user pick more photos.
        PhotoSourceDialogFragment().show(parentFragmentManager, "PhotoSourceDialogFragment")
    }

    override fun isActive(): Boolean {
        return isAdded
    }

    override fun onResume() {
        super.onResume()
        // The presenter refreshes on each resume, for example after returning from the source
        // picker.
        presenter?.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // View references are dropped with the view; photoAdapter is kept.
        gridView = null
        sendButton = null
        addMoreButton = null
    }

    private fun sendPhotos(view: View) {
        presenter?.let {
            // The merged list is built only to test whether any photo exists to send.
            val mergedList = ArrayList<MediaFile>()

            val selectedFiles = it.repository?.filesByStatusAndType(MediaFile.Status.Selected, MediaFile.Type.Photo)
            mergedList.addAll(selectedFiles ?: ArrayList<MediaFile>())

            val uploadFiles = it.repository?.filesByStatusAndType(MediaFile.Status.Pending, MediaFile.Type.Photo)
            mergedList.addAll(uploadFiles ?: ArrayList<MediaFile>())

            // With no Selected or Pending photo nothing changes and the dialog stays open.
            if (mergedList.size == 0) {
                Logger2.debug("No photo to send")
            } else {
                // Move selected photos to pending so they get uploaded
                it.repository?.let { repository ->
                    repository.loadFiles()
                    for (file in repository.mediaFiles) {
                        if (file.type == MediaFile.Type.Photo && file.status == MediaFile.Status.Selected) {
                            file.status = MediaFile.Status.Pending
                        }
                    }
                    repository.saveFiles()
                }
                // Records a photo send in analytics together with the current smart action UI.
                Analytics2.sendMedia(MediaFile.Type.Photo, false, SmartActionManager.smartActionUi)
                it.repository?.removeByStatus(MediaFile.Status.Selected)
                SmartActionManager.notifySmartActionsChanged()
                if (it.view.isActive) it.view.setVisibleState(true)
            }
        }
    }

    private fun confirmSelection(view: View) {
        presenter?.let {
            // On cancel press, remove downloaded selected photos
            SmartActionManager.cancelAgentRequest("photo")
            it.repository?.removeByStatus(MediaFile.Status.Selected)
            SmartActionManager.notifySmartActionsChanged()
            if (it.view.isActive) it.view.setVisibleState(true)
        }
    }

    private fun addMorePhotos(view: View) {
        presenter?.let {
            if (it.view.isActive) {
                // Closes this dialog without ending the task, then showError opens
                // PhotoSourceDialogFragment for picking further photos.
                it.view.setVisibleState(false)
                it.view.showError()
            }
        }
    }

    /**
     * Positions index Selected photos followed by Pending photos; with two Selected and one
     * Pending, position 2 is the Pending one.
     */
    private inner class PhotoAdapter(private val context: Context) : BaseAdapter() {
        private val inflater: LayoutInflater

        override fun getCount(): Int {
            return presenter?.let {
                val mergedList = ArrayList<MediaFile>()

                val selectedFiles = it.repository?.filesByStatusAndType(MediaFile.Status.Selected, MediaFile.Type.Photo)
                mergedList.addAll(selectedFiles ?: ArrayList<MediaFile>())

                val uploadFiles = it.repository?.filesByStatusAndType(MediaFile.Status.Pending, MediaFile.Type.Photo)
                mergedList.addAll(uploadFiles ?: ArrayList<MediaFile>())

                // A null presenter gives 0, and a null repository yields an empty list and so 0 as
                // well.
                return mergedList.size
            } ?: 0
        }

        override fun getItem(position: Int): Any? {
            return presenter?.let {
                val mergedList = ArrayList<MediaFile>()

                val selectedFiles = it.repository?.filesByStatusAndType(MediaFile.Status.Selected, MediaFile.Type.Photo)
                mergedList.addAll(selectedFiles ?: ArrayList<MediaFile>())

                val uploadFiles = it.repository?.filesByStatusAndType(MediaFile.Status.Pending, MediaFile.Type.Photo)
                mergedList.addAll(uploadFiles ?: ArrayList<MediaFile>())

                // Position must be below getCount, or the list access throws.
                return mergedList[position]
            }
        }

        override fun getItemId(position: Int): Long {
            presenter?.let {
                val mergedList = ArrayList<MediaFile>()

                val selectedFiles = it.repository?.filesByStatusAndType(MediaFile.Status.Selected, MediaFile.Type.Photo)
                mergedList.addAll(selectedFiles ?: ArrayList<MediaFile>())

                val uploadFiles = it.repository?.filesByStatusAndType(MediaFile.Status.Pending, MediaFile.Type.Photo)
                mergedList.addAll(uploadFiles ?: ArrayList<MediaFile>())

                val attachedFile = mergedList[position]
                // A missing localId maps to item id 0.
                return (attachedFile.localId ?: 0).toLong()
            }

            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var rowView = convertView
            val holder: ViewHolder
            if (rowView == null) {
                // Only new rows are inflated; recycled rows reuse the holder kept in their tag.
                rowView = inflater.inflate(R.layout.ujet_layout_photo_request, null) as RelativeLayout
                // Cells are square, with width and height both the grid's column width; without a
                // grid the params are null.
                rowView.layoutParams = gridView?.let {
                    val columnWidth = it.columnWidth
                    AbsListView.LayoutParams(columnWidth, columnWidth,
                            AbsListView.LayoutParams.MATCH_PARENT)
                }

                holder = ViewHolder()
                holder.thumbnailView = rowView.findViewById(R.id.imageView)
                holder.removeButton = rowView.findViewById(R.id.removeButton)
                // One listener per row is created and reused; its position is reset on each bind
                // so a recycled row acts on the photo it now shows.
                holder.clickListener = RemoveClickListener(this)
                holder.removeButton?.setOnClickListener(holder.clickListener)
                rowView.tag = holder
            } else {
                holder = rowView.tag as ViewHolder
            }

            val attachedFile = presenter?.let {
                val mergedList = ArrayList<MediaFile>()

                val selectedFiles = it.repository?.filesByStatusAndType(MediaFile.Status.Selected, MediaFile.Type.Photo)
                mergedList.addAll(selectedFiles ?: ArrayList<MediaFile>())

                val uploadFiles = it.repository?.filesByStatusAndType(MediaFile.Status.Pending, MediaFile.Type.Photo)
                mergedList.addAll(uploadFiles ?: ArrayList<MediaFile>())

                mergedList[position]
            } ?: return rowView

            // The listener stores the photo's localId, not its grid position, so
            // removeUploadedMedia receives that id; a missing id becomes 0.
            holder.clickListener?.position = attachedFile.localId ?: 0

            holder.thumbnailView?.let {
                Graffiti.with(context)
                        .from(attachedFile.thumbnailFilename)
                        .diskCache(false)
                        .into(it)
                it.contentDescription = attachedFile.originalFilename
                AccessibilityUtil.addImageRole(it)
            }

            return rowView
        }

        init {
            this.inflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }
    }

    private inner class RemoveClickListener(private val adapter: PhotoAdapter) : View.OnClickListener {
        var position: Int = 0

        override fun onClick(view: View) {
            presenter?.let {
                // Removes the photo with the stored localId, lets the presenter update its photos,
                // then refreshes the grid through hideProgress when the view is active and again
                // directly through the adapter.
                SmartActionManager.removeUploadedMedia(RequestType.PHOTO, position)
                it.updatePhotos()
                if (it.view.isActive) it.view.hideProgress()
            }
            adapter.notifyDataSetChanged()
        }
    }

    private class ViewHolder {
        var thumbnailView: ImageView? = null
        var removeButton: ImageButton? = null
        var clickListener: RemoveClickListener? = null
    }
}
