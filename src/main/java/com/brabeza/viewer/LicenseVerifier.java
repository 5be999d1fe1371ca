/*
 * Logs the refusal for the given path and returns false for any path and key.
 */
package com.brabeza.viewer;

/**
 * Stand-in for the licence key check of a licence server that does not exist here:
 * it refuses every licence file and key.
 */
public class LicenseVerifier {

    public boolean verify(String path, String key) {
        ErrorLogger.log("Licence key refused (no licence server here): " + path);
        return false;
    }
}
