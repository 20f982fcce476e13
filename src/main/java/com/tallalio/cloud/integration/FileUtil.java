package com.tallalio.cloud.integration;

/**
 * Name helpers for "/"-separated cloud paths.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * The last path segment: "/a/b/report.pdf" gives "report.pdf".
     */
    public static String getName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The name without its folders and extension: "report.pdf" gives "report", "notes" stays
     * "notes".
     */
    public static String getBaseName(String name) {
        String fileName = getName(name);
        int extensionIndex = fileName.lastIndexOf('.');
        return extensionIndex == -1 ? fileName : fileName.substring(0, extensionIndex);
    }
}
