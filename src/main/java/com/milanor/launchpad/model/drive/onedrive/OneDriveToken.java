package com.milanor.launchpad.model.drive.onedrive;

/**
 * Token carried under "Response" in OneDriveTokenResponse; none of its values is read by the app.
 */
public class OneDriveToken {
}
