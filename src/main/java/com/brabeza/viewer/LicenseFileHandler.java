/*
 * Logs through ErrorLogger that the licence file at the given path was refused, and does nothing
 * else.
 */
package com.brabeza.viewer;

/**
 * Stand-in for the licence server's check of a licence file, which does not exist here:
 * it records that the licence file is refused; nothing passes it.
 */
public class LicenseFileHandler {

    public void handle(String path) {
        ErrorLogger.log("Licence file refused (no licence server here): " + path);
    }
}
