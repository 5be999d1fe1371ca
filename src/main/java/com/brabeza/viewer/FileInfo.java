/*
 * Builds one line of text about a path from File's existence, kind, length and modification time.
 */
package com.brabeza.viewer;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/** Describes the file at a path: its size and date, or that it is missing. */
public class FileInfo {

    public static String describe(String path) {
        File f = new File(path);
        if (!f.exists()) return path + ": missing";
        // The platform's default date-time style and locale are used, not the viewer's date
        // settings.
        String date = DateFormat.getDateTimeInstance().format(new Date(f.lastModified()));
        String kind = f.isDirectory() ? "folder" : f.length() + " bytes";
        return path + ": " + kind + ", modified " + date;
    }
}
