/*
 * Hosts a CameraX preview with a crosshair and turns what the back camera sees into barcode events
 * on the VISION bus. startCapture binds a preview to the activity's lifecycle. Once the camera is
 * bound and permission is granted, it builds a CameraXSource whose callback scans preview bitmaps
 * with ML Kit. stopCapture drops that source. Torch helpers act on the bound camera, and
 * requestPermissionIfNeeded checks Play services before asking for camera access.
 */
package com.ixrovio.activities.scan

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.ixrovio.library.R
import com.ixrovio.library.common.events.ScannedCodeEvent
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.logException
import com.ixrovio.library.managers.BusManager
import com.ixrovio.library.managers.ContextManager
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.camera.CameraSourceConfig
import com.google.mlkit.vision.camera.CameraXSource
import com.google.mlkit.vision.common.InputImage

class CameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var _cameraSourcePreview: PreviewView? = null

    private var _cameraSource: CameraXSource? = null

    private var _crosshairBlipAnimation: Animation

    private var _crosshairImageView: ImageView

    private var _camera: Camera? = null

    /**
     * Request code passed to requestPermissions; the host activity sees it again in its permission
     * result callback.
     */
    val CAMERA_REQUEST_CODE = 2
    /**
     * Request code for the Play services error dialog.
     */
    val HANDLE_GMS_CODE = 9854

    /**
     * Set by startCapture and read by the bind callback; stopCapture leaves it unchanged.
     */
    private var _capturing = false

    /**
     * Permission checks use the application context from ContextManager, not this view's context.
     */
    private val _context: Context
        get() = ContextManager.getInstance().appContext

    val hasPermission: Boolean
        get() = ContextCompat.checkSelfPermission(
            _context,
            Manifest.permission.CAMERA,
        ) == PackageManager.PERMISSION_GRANTED


    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_camera_layout, this, true)

        _crosshairBlipAnimation = AnimationUtils.loadAnimation(context, R.anim.scanner_crosshair_blip)
        _cameraSourcePreview = view.findViewById(R.id.camera_source_preview)
        _cameraSourcePreview?.implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        _crosshairImageView = view.findViewById(R.id.crosshair_image_view)
    }


    private fun _initializeCameraSource(activity: Activity) {
        val preview = _cameraSourcePreview ?: return
        // 0: all barcode formats
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(0)
            .build()
        val scanner = BarcodeScanning.getClient(options)

        _cameraSource =
            CameraXSource(
                CameraSourceConfig.Builder(activity, scanner) {
                    // The callback ignores the argument it is given and snapshots the preview's
                    // current bitmap instead; frames arriving before the preview has a bitmap are
                    // dropped.
                    val bitmap = _cameraSourcePreview?.bitmap ?: return@Builder
                    val image = InputImage.fromBitmap(bitmap, 0)
                    val result = scanner.process(image)

                    // Only the first detected barcode is posted, and only if its raw value is not
                    // null; an empty list posts nothing.
                    result.addOnSuccessListener { barcodes ->
                        if (barcodes.size > 0) {
                            val code = barcodes[0].rawValue
                            if (code != null) {
                                logDebug { "QR: $code" }
                                BusManager.post(BusManager.Bus.VISION, ScannedCodeEvent(code))
                            }
                        }
                    }
                }.setFacing(CameraSourceConfig.CAMERA_FACING_BACK).build(), preview
            )
    }

    private fun _setupCamera(activity: Activity) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(activity)
        cameraProviderFuture.addListener(
            {
                val cameraProvider = cameraProviderFuture.get()
                val preview: Preview = Preview.Builder().build()
                preview.setSurfaceProvider(_cameraSourcePreview?.surfaceProvider)
                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                try {
                    // Unbinding first keeps repeated setup from stacking bindings on the provider.
                    cameraProvider.unbindAll()
                    // The cast sits inside the try, so an activity that is not a LifecycleOwner is
                    // logged rather than thrown.
                    _camera = cameraProvider.bindToLifecycle(
                        activity as LifecycleOwner,
                        cameraSelector,
                        preview
                    )
                    // Finishes a startCapture that ran before the camera was bound; the source
                    // check avoids building a second source.
                    if (_capturing && _camera != null && _cameraSource == null) {
                        startCapture(activity)
                    }
                } catch (exc: Exception) {
                    logException(exc) { "Use case binding failed" }
                }
            },
            ContextCompat.getMainExecutor(activity)
        )
    }


    fun animateCrosshair() {
        _crosshairImageView.startAnimation(_crosshairBlipAnimation)
    }

    fun getTorchOn(): Boolean {
        // False when no camera is bound, the camera has no flash, or the torch state is unset;
        // otherwise compares the LiveData value with 1.
        return _camera?.cameraInfo
            ?.takeIf { it.hasFlashUnit() }
            ?.torchState
            ?.value == 1
    }

    fun requestPermissionIfNeeded(activity: Activity) {
        if (hasPermission) {
            return
        }

        val googleAPI = GoogleApiAvailability.getInstance()
        // Without Play services the error dialog is shown, if one exists, and no camera permission
        // is requested.
        val result = googleAPI.isGooglePlayServicesAvailable(activity)
        if (result != ConnectionResult.SUCCESS) {
            googleAPI.getErrorDialog(activity, result, HANDLE_GMS_CODE)?.show()
            return
        }

        val permissions = arrayOf(Manifest.permission.CAMERA)

        val permissionCheck = ContextCompat.checkSelfPermission(_context, permissions.first())
        val rationaleNotNeeded = !ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.CAMERA,
        )
        if (permissionCheck == PackageManager.PERMISSION_DENIED && !rationaleNotNeeded ||
            permissionCheck != PackageManager.PERMISSION_GRANTED
        ) {
            logDebug { "Camera permission is not granted. Requesting permission." }
            ActivityCompat.requestPermissions(activity, permissions, CAMERA_REQUEST_CODE)
        } else {
            MaterialDialog.Builder(activity)
                .title(R.string.common_error)
                .content(R.string.join_team_camera_permission)
                .negativeColorRes(R.color.dialog_button)
                .negativeText(R.string.common_ok_got_it)
                .show()
        }
    }

    fun setTorchOn(on: Boolean) {
        _camera?.let {
            if (it.cameraInfo.hasFlashUnit()) {
                it.cameraControl.enableTorch(on)
            }
        }
    }

    fun startCapture(activity: Activity) {
        // Recorded before the early return so the bind callback knows to come back here.
        _capturing = true

        // The first call only starts asynchronous binding; capture begins when _setupCamera's
        // callback calls this method again.
        if (_camera == null) {
            _setupCamera(activity)
            return
        }

        if (ContextCompat.checkSelfPermission(
                _context,
                Manifest.permission.CAMERA,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            if (_camera != null) {
                if (_cameraSource == null) {
                    // The source is built once and reused across start calls until stopCapture
                    // clears it.
                    _initializeCameraSource(activity)
                }
                _cameraSource?.start()
            }
        }
    }

    fun stopCapture() {
        // Closing and nulling the source makes the next startCapture build a new one with a new
        // scanner client.
        _cameraSource?.stop()
        _cameraSource?.close()
        _cameraSource = null
    }
}
