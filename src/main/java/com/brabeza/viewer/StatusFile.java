/*
 * Offers two file helpers and three checks with fixed answers: exists is true only for a regular
 * file, and read returns the whole file as text with leading and trailing whitespace removed.
 */
package com.brabeza.viewer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the maker's status check: there is no status service here, so no status is
 * ever valid, whatever the local file holds, and AppEnvironment.validateStatus always ends
 * in its "invalid status" outcome.
 */
public class StatusFile {

    public static boolean exists(String path) {
        return new File(path).isFile();
    }

    public static String read(String path) throws IOException {
        // new String(bytes) decodes with the platform default charset.
        return new String(Files.readAllBytes(Paths.get(path))).trim();
    }

    public static boolean isValid(String info, int code) {
        return false;
    }

    public static boolean isPending(String info) {
        return false;
    }

    public static boolean isExpired(String info) {
        return true;
    }
}
