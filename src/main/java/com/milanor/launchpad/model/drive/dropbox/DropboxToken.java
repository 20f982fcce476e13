package com.milanor.launchpad.model.drive.dropbox;

/**
 * Token carried under "Response" in DropboxTokenResponse; none of its values is read by the app.
 */
public class DropboxToken {
}
