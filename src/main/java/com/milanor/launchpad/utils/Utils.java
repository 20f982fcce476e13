package com.milanor.launchpad.utils;

import android.text.TextUtils;

public class Utils {

    private static final String FILE_SIZE_UNITS = "KMGTPE";

    private static final String IMAGE_CONTENT =
            "<html><body style=\"margin:0\"><img src=\"%s\" style=\"width:100%%\"/></body></html>";

    private static final String VIDEO_CONTENT =
            "<html><body style=\"margin:0\"><video src=\"%s\" style=\"width:100%%\" controls autoplay></video></body></html>";

    /**
     * Human readable size in powers of 1024, e.g. 1536 gives "1.5 KB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < FILE_SIZE_UNITS.length() - 1) {
            value /= 1024;
            unit++;
        }
        return String.format("%.1f %cB", value, FILE_SIZE_UNITS.charAt(unit));
    }

    /**
     * HTML page showing the image at url across the full width.
     */
    public static String formatImageContent(String url) {
        return String.format(IMAGE_CONTENT, TextUtils.htmlEncode(url));
    }

    /**
     * HTML page playing the audio or video at url.
     */
    public static String formatVideoContent(String url) {
        return String.format(VIDEO_CONTENT, TextUtils.htmlEncode(url));
    }
}
