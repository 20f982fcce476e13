package com.tallalio.camera.activity

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.SurfaceHolder
import com.tallalio.camera.Camera
import com.tallalio.camera.CameraFacing
import org.jetbrains.anko.doAsync

/**
 * Camera calls run through doAsync, so they stay off the main thread; the order of separate async
 * calls is not guaranteed.
 */
abstract class CameraActivity : AppCompatActivity() {

    protected var flashLightOn: Boolean = false
        set(value) {
            field = value
            setFlashLightMode(value)
        }
    protected val REQUEST_CAMERA: Int = 1

    override fun onPostResume() {
        super.onPostResume()
        // The camera is started only once permission is granted; otherwise permission is requested
        // and nothing starts.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            doAsync {
                Camera.startCamera(applicationContext, surfaceHolder, windowManager.defaultDisplay.rotation, facing)
                // Runs after startCamera in the same background block, so a restarted camera gets
                // the saved flash state back.
                prepareCamera()
            }
        } else {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.CAMERA),
                    REQUEST_CAMERA)
        }
    }

    override fun onPause() {
        super.onPause()
        // Same check as on resume, so stop is only sent when start could have run.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            doAsync {
                Camera.stopCamera()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        doAsync {
            Camera.setDisplayOrientation(windowManager.defaultDisplay.rotation)
        }
    }

    /**
     * Called on a background thread; overrides must not touch views directly.
     */
    protected open fun prepareCamera() {
        if (flashLightOn) {
            Camera.setFlashLightMode(flashLightOn)
        }
    }

    private fun setFlashLightMode(flashLightOn: Boolean) {
        doAsync {
            Camera.setFlashLightMode(flashLightOn)
        }
    }

    protected abstract val surfaceHolder: SurfaceHolder
    protected abstract val facing: CameraFacing
}
