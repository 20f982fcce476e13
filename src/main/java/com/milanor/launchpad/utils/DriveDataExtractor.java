/*
 * Chooses the drawable for a cloud entry. Folders get the folder icon; files get an icon picked
 * from the mime type that the name's extension maps to.
 */
package com.milanor.launchpad.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.milanor.launchpad.R;
import com.tallalio.cloud.integration.model.base.CloudFile;

/**
 * Picks the icon shown for a drive entry.
 */
public class DriveDataExtractor {

    public static Drawable getIcon(Context context, CloudFile file) {
        return file.isFile() ? getFileIcon(context, file.getName())
                : ContextCompat.getDrawable(context, R.drawable.ic_folder);
    }

    /**
     * Icon for the kind of file the name's extension tells.
     */
    public static Drawable getFileIcon(Context context, String name) {
        // A null name, a name without a dot, or an unknown extension all leave mimeType null,
        // which keeps the generic file icon.
        String mimeType = name != null ? FileUtils.getMimeType(name) : null;
        int icon = R.drawable.ic_file;
        if (mimeType != null) {
            // The patterns are tested in this order and the first match wins. For example,
            // "report.PDF" is lowercased to pdf, maps to application/pdf and gets the PDF icon,
            // while a docx type matches the office pattern.
            if (FileUtils.IMAGE_MIME_TYPE_MATCHER.matcher(mimeType).matches()) {
                icon = R.drawable.ic_file_image;
            } else if (FileUtils.AUDIO_MIME_TYPE_MATCHER.matcher(mimeType).matches()) {
                icon = R.drawable.ic_file_audio;
            } else if (FileUtils.VIDEO_MIME_TYPE_MATCHER.matcher(mimeType).matches()) {
                icon = R.drawable.ic_file_video;
            } else if (FileUtils.PDF_TYPE_MATCHER.matcher(mimeType).matches()) {
                icon = R.drawable.ic_file_pdf;
            } else if (FileUtils.OFFICE_TYPE_MATCHER.matcher(mimeType).matches()) {
                icon = R.drawable.ic_file_office;
            } else if (FileUtils.TEXT_TYPE_MATCHER.matcher(mimeType).matches()) {
                icon = R.drawable.ic_file_text;
            }
        }
        // ContextCompat loads the drawable in a way that works across platform versions.
        return ContextCompat.getDrawable(context, icon);
    }
}
