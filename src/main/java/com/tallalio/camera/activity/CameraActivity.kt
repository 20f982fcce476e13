/*
 * Binds a camera screen's lifecycle to the shared Camera object. After resume, it starts the
 * camera on the subclass's surfaceHolder and facing, then calls prepareCamera. On pause it stops
 * the camera, and it also forwards rotation changes and flash toggles. Every call is queued on
 * cameraExecutor, so a stop from onPause runs after any start queued earlier.
 */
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
import java.util.concurrent.Executors

/**
 * One thread for the camera calls of every camera screen, so they run in the order they are made.
 */
private val cameraExecutor = Executors.newSingleThreadExecutor()

/**
 * Camera calls run through doAsync on cameraExecutor, so they stay off the main thread and reach
 * the camera in order.
 */
abstract class CameraActivity : AppCompatActivity() {

    // Setting this queues the flash change at once, and prepareCamera re-applies the stored value
    // after each start.
    protected var flashLightOn: Boolean = false
        set(value) {
            field = value
            setFlashLightMode(value)
        }
    protected val REQUEST_CAMERA: Int = 1

    override fun onPostResume() {
        super.onPostResume()
        // Without the permission nothing starts and the user is asked instead, so the camera
        // starts on a later resume once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            doAsync(executorService = cameraExecutor) {
                Camera.startCamera(applicationContext, surfaceHolder, windowManager.defaultDisplay.rotation, facing)
                // Runs in the same task right after startCamera on the camera thread, so subclass
                // setup follows the start.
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
        // Stops only when permission is held, which is the case in which onPostResume started the
        // camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            doAsync(executorService = cameraExecutor) {
                Camera.stopCamera()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        doAsync(executorService = cameraExecutor) {
            Camera.setDisplayOrientation(windowManager.defaultDisplay.rotation)
        }
    }

    protected open fun prepareCamera() {
        // Only an on state is re-applied here, and when the flash is off no call is made.
        if (flashLightOn) {
            Camera.setFlashLightMode(flashLightOn)
        }
    }

    private fun setFlashLightMode(flashLightOn: Boolean) {
        doAsync(executorService = cameraExecutor) {
            Camera.setFlashLightMode(flashLightOn)
        }
    }

    protected abstract val surfaceHolder: SurfaceHolder
    protected abstract val facing: CameraFacing
}
