package com.milanor.launchpad;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The old camera as on a device: getParameters hands out a copy, so only setParameters changes the
 * camera's own, and every camera opened is kept in OPENED. Tests name it in their @Config.
 */
@Implements(Camera.class)
public class CameraShadow extends ShadowCamera {
    public static final List<Camera> OPENED = new CopyOnWriteArrayList<>();

    @RealObject
    private Camera real;

    @Implementation
    protected static Camera open(int cameraId) {
        Camera camera = ShadowCamera.open(cameraId);
        OPENED.add(camera);
        return camera;
    }

    @Implementation
    @Override
    protected Camera.Parameters getParameters() {
        Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
                ClassParameter.from(Camera.class, real));
        copy.unflatten(super.getParameters().flatten());
        return copy;
    }
}
