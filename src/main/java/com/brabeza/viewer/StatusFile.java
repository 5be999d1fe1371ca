package com.brabeza.viewer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;

/** The local status file: one plain text line "code;state;expiry-date" (date as 2030-01-31). */
public class StatusFile {

    public static boolean exists(String path) {
        return new File(path).isFile();
    }

    public static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path))).trim();
    }

    /** Valid when it has the three parts, the code is the expected one and the date reads. */
    public static boolean isValid(String info, int code) {
        String[] parts = info.split(";");
        if (parts.length != 3 || !parts[0].trim().equals(Integer.toString(code))) return false;
        try {
            LocalDate.parse(parts[2].trim());
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    public static boolean isPending(String info) {
        String[] parts = info.split(";");
        return parts.length > 1 && parts[1].trim().equalsIgnoreCase("pending");
    }

    public static boolean isExpired(String info) {
        String[] parts = info.split(";");
        return parts.length < 3 || LocalDate.parse(parts[2].trim()).isBefore(LocalDate.now());
    }
}
