/*
 * Carries a single Bitmap set at construction; getImage returns that same object to every caller.
 */
package com.milanor.launchpad.model.events;

import android.graphics.Bitmap;

public class FaceDetectedEvent {
    private Bitmap image;

    public FaceDetectedEvent(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }
}
