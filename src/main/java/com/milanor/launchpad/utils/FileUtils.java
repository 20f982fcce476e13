package com.milanor.launchpad.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Locale;
import java.util.regex.Pattern;

public class FileUtils {

    public static final Pattern IMAGE_MIME_TYPE_MATCHER = Pattern.compile("image/.+");
    public static final Pattern AUDIO_MIME_TYPE_MATCHER = Pattern.compile("audio/.+");
    public static final Pattern VIDEO_MIME_TYPE_MATCHER = Pattern.compile("video/.+");
    /**
     * Word, Excel and PowerPoint documents, old and new formats.
     */
    public static final Pattern OFFICE_TYPE_MATCHER = Pattern.compile(
            "application/(msword|vnd\\.ms-excel|vnd\\.ms-powerpoint|vnd\\.openxmlformats-officedocument\\..+)");
    public static final Pattern PDF_TYPE_MATCHER = Pattern.compile("application/pdf");
    public static final Pattern TEXT_TYPE_MATCHER = Pattern.compile("text/.+");

    /**
     * Display name and opened stream of the content at uri, or null when it cannot be opened.
     * The caller closes the stream.
     */
    public static Pair<String, InputStream> prepareForUpload(Context context, Uri uri) {
        InputStream inputStream;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        if (inputStream == null) {
            return null;
        }
        return new Pair<>(getDisplayName(context, uri), inputStream);
    }

    public static boolean isImage(File file) {
        String mimeType = getMimeType(file.getName());
        return mimeType != null && IMAGE_MIME_TYPE_MATCHER.matcher(mimeType).matches();
    }

    /**
     * Mime type for the extension of fileName, or null when there is none or it is unknown.
     */
    static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String extension = fileName.substring(dot + 1).toLowerCase(Locale.ENGLISH);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * The provider's display name; for plain file uris the last path segment.
     */
    private static String getDisplayName(Context context, Uri uri) {
        String name = null;
        Cursor cursor = context.getContentResolver()
                .query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return name != null ? name : uri.getLastPathSegment();
    }
}
