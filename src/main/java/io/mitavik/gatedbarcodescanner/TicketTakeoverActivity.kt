/*
 * Runs a barcode-scanning camera preview and finishes with a result code and extras for the
 * caller. onCreate reads the zone code extra and creates the camera source manager and view finder
 * binding. Both use one BarcodeAnalyzer, which the view model also receives. SessionState values
 * from the view model's effectFlow reach handleState, which stops the camera and shows a loading
 * dialog, restarts it when rate limited, or sets the result and finishes. The preview starts from
 * the surfaceAvailable callback or from onResume if the surface already exists.
 */
package io.mitavik.gatedbarcodescanner

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import camera.CameraQuality
import io.mitavik.cameraanalyzer.CameraSourceManager
import io.mitavik.cameraanalyzer.analyzers.BarcodeAnalyzer
import io.mitavik.cameraanalyzer.views.AutoFitTextureView
import io.mitavik.cameraanalyzer.views.BoundingBoxView
import io.mitavik.cameraanalyzer.views.ViewFinderView
import io.mitavik.networking.repo.TicketTakeoverRepo
import io.mitavik.utils.viewmodel.ViewModelFactory
import io.mitavik.utils.viewmodel.activityViewModels
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import app.loading.LoadingActivityBase
import takeover.TicketTakeoverRepoFactory
import app.ui2.asLifecycleOwner

class TicketTakeoverActivity : LoadingActivityBase() {

    private lateinit var internalZoneCode: String
    private lateinit var camera2SourceManager: CameraSourceManager
    private lateinit var textureView: AutoFitTextureView
    private lateinit var viewFinderView: ViewFinderView
    private lateinit var boundingBoxView: BoundingBoxView
    /**
     * One instance goes to the camera manager, the view finder binding and the view model, so all
     * three share the same analyzer state.
     */
    private val barcodeAnalyzer: BarcodeAnalyzer = BarcodeAnalyzer()
    /**
     * Built lazily on first access, through createViewModelFactory.
     */
    private val viewModel: TicketTakeoverViewModel by activityViewModels { createViewModelFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_ticket_takeover)

        textureView =
            findViewById(R.id.texture_view)
        viewFinderView =
            findViewById(R.id.view_finder_view)
        boundingBoxView =
            findViewById(R.id.bounding_box_view)
        // A null bundle or a missing extra becomes the empty string, which takes the branch below:
        // result code 500 with an empty Intent, then finish.
        internalZoneCode = intent.extras?.getString("TTIZC") ?: ""
        if (internalZoneCode == "") {
            setResult(500, Intent())
            if (!isFinishing) finish()
        }

        camera2SourceManager =
            CameraSourceManager.create(textureView, lifecycle, windowManager.defaultDisplay, this, barcodeAnalyzer)
        CameraSourceManager.bindViewFinder(viewFinderView, barcodeAnalyzer)

        // Starts the preview if the surface becomes available after creation; onResume covers the
        // case where it already is.
        textureView.surfaceAvailable = { startCameraIfAvailable(it) }
        // launchWhenStarted suspends collection while the activity is below started, so effects
        // are handled only in the foreground.
        asLifecycleOwner().lifecycleScope.launchWhenStarted {
            viewModel.effectFlow.collect {
                handleState(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the view callbacks so the views cannot call back into this destroyed activity.
        textureView.surfaceAvailable = null
        viewFinderView.viewReady = null
    }

    override fun onResume() {
        super.onResume()
        if (textureView.isAvailable) {
            camera2SourceManager.start(CameraQuality.Preview, textureView)
        }
    }

    private fun startCameraIfAvailable(surfaceAvailable: Boolean) {
        if (surfaceAvailable) {
            camera2SourceManager.start(CameraQuality.Preview, textureView)
        }
    }

    /**
     * A Loading state whose flag is false does nothing. Started returns only the zone code, while
     * SessionFailed also adds the error under "TTEC". Both use state.code as the result code.
     */
    private fun handleState(state: SessionState) {
        when (state) {
            is SessionState.Loading -> if (state.loading) {
                camera2SourceManager.stop()
                showLoadingDialog()
            }
            is SessionState.SessionStatus -> when (state) {
                SessionState.SessionStatus.RateLimited -> {
                    // Restarts the preview, which an earlier Loading state may have stopped, so
                    // scanning can continue.
                    camera2SourceManager.start(CameraQuality.Preview, textureView)
                    Toast.makeText(this, R.string.ticket_takeover_rate_limited_error, Toast.LENGTH_LONG).show()
                }
                SessionState.SessionStatus.Started -> {
                    val resultIntent = Intent()
                    resultIntent.putExtra("TTIZC", internalZoneCode)
                    setResult(state.code, resultIntent)
                    if (!isFinishing) finish()
                }
                is SessionState.SessionStatus.SessionFailed -> {
                    val resultIntent = Intent()
                    resultIntent.putExtra("TTEC", state.error)
                    resultIntent.putExtra("TTIZC", internalZoneCode)
                    setResult(state.code, resultIntent)
                    if (!isFinishing) finish()
                }
            }
        }
    }

    /**
     * Creates the repo once per factory call and passes the intent extras and a lambda that builds
     * the view model to ViewModelFactory.
     */
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        val repo = TicketTakeoverRepoFactory.create(this)
        return ViewModelFactory(this, intent.extras) { stateHandle, dispatcher ->
            createViewModel(repo, this, stateHandle, dispatcher)
        }
    }

    /**
     * The factory supplies the dispatcher, while action work is fixed to Dispatchers.IO.
     */
    private fun createViewModel(
        repo: TicketTakeoverRepo,
        activity: TicketTakeoverActivity,
        stateHandle: SavedStateHandle,
        dispatcher: CoroutineDispatcher
    ): TicketTakeoverViewModel =
        TicketTakeoverViewModel(
            handle = stateHandle,
            dispatcher = dispatcher,
            actionDispatcher = Dispatchers.IO,
            ticketTakeoverRepo = repo,
            barcodeAnalyzer = activity.barcodeAnalyzer
        )

    companion object
}
