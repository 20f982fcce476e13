package com.tallalio.camera

/**
 * Which camera to open: the one on the screen side or the one on the back.
 */
enum class CameraFacing {
    FRONT,
    BACK
}
