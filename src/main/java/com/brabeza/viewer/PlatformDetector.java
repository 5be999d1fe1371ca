/*
 * Classifies the platform by the prefix of the lowercased os.name system property.
 */
package com.brabeza.viewer;

/** Tells from the os.name property which platform the program runs on. */
public class PlatformDetector {

    /** The platforms told apart. */
    public enum Kind { WINDOWS, MAC, LINUX, SOLARIS, OTHER }

    public Kind getPlatform() {
        // A missing property yields an empty string and so OTHER; "Mac OS X" lowercases to a
        // string starting with "mac", and "SunOS" to "sunos", which is SOLARIS.
        String os = System.getProperties().getProperty("os.name", "").toLowerCase();
        if (os.startsWith("windows")) return Kind.WINDOWS;
        if (os.startsWith("mac")) return Kind.MAC;
        if (os.startsWith("linux")) return Kind.LINUX;
        if (os.startsWith("sunos") || os.startsWith("solaris")) return Kind.SOLARIS;
        return Kind.OTHER;
    }
}
