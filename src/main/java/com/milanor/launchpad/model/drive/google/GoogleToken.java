package com.milanor.launchpad.model.drive.google;

/**
 * Token carried under "Response" in GoogleTokenResponse; none of its values is read by the app.
 */
public class GoogleToken {
}
