/*
 * Records a refused licence for the given path in the error log; there is no other effect.
 */
package com.brabeza.viewer;

/**
 * Stand-in for the licence server's handling of a licence, which does not exist here:
 * it records that the licence is refused; nothing passes it.
 */
public class LicenseHandler {

    public void handle(String path) {
        ErrorLogger.log("Licence refused (no licence server here): " + path);
    }
}
