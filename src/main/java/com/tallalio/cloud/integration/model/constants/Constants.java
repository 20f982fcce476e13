/*
 * Shared values: the MIME type that marks a Google Drive folder, and the device's public downloads
 * directory, resolved once when the class loads.
 */
package com.tallalio.cloud.integration.model.constants;

import android.os.Environment;

import java.io.File;

public class Constants {
    
    public final static String GOOGLE_FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";
    
    public static File DOWNLOADS_DIRECTORY = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
}
