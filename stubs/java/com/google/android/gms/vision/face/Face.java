// Stand-in for Play services Vision's Face, written for this project: one face found in a frame.
package com.google.android.gms.vision.face;

public class Face {
}
