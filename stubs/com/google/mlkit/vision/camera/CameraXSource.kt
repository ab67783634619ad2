// Stand-in for ML Kit's CameraXSource (not served by any registry): while started, it calls the
// config's callback on the main thread every FRAME_INTERVAL_MILLIS, for the preview it feeds
// (the caller binds the CameraX Preview to the PreviewView itself).
package com.google.mlkit.vision.camera

import android.os.Handler
import android.os.Looper
import androidx.camera.view.PreviewView

class CameraXSource(private val config: CameraSourceConfig, val previewView: PreviewView) {

    private val handler = Handler(Looper.getMainLooper())
    private var started = false

    private val frame = object : Runnable {
        override fun run() {
            if (!started) return
            config.callback.onFrame()
            handler.postDelayed(this, FRAME_INTERVAL_MILLIS)
        }
    }

    fun start() {
        if (started) return
        started = true
        handler.post(frame)
    }

    fun stop() {
        started = false
        handler.removeCallbacks(frame)
    }

    fun close() {
        stop()
        config.detector.close()
    }

    companion object {
        const val FRAME_INTERVAL_MILLIS = 200L
    }
}
