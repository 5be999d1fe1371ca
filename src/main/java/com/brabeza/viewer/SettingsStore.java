/*
 * Serves named settings from a Properties object that is filled from a settings file the first
 * time any known key is read. getSetting checks the key against a fixed set and loads the file
 * once. For any key the file lacks, it stores the result of defaultValue, so later reads return
 * the same value. settingsPath and ensureDataDirectory locate the file, preferring a per-user data
 * directory and falling back to a config directory when that directory cannot be created. Key
 * names, file name parts and most defaults come from a string table unmasked during class
 * initialization.
 */
package com.brabeza.viewer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Reads user settings from a properties file and supplies defaults for keys that are missing.
 */
public class SettingsStore {

  // Decoded string table
  private static final String[] encodedStrings = {decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")),
      decode(unmask("")),
      decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")), decode(unmask("")),
      decode(unmask("")), decode(unmask("")),
      decode(unmask(""))};

  /**
   * Stays null until the first resolveSetting call. It is assigned before the file is read, so a
   * failed load leaves an empty Properties and the file is not read again on later calls.
   */
  private static Properties settings = null;
  private static boolean loaded = false;
  private static String fileBaseName = decode(unmask(""));
  private static String fileExtension = decode(unmask(""));
  /**
   * Read from a system property whose name comes from the table, with an empty fallback.
   * settingsPath and ensureDataDirectory join path parts with it.
   */
  public static final String fileSeparator = System.getProperties().getProperty(decode(unmask("")), "");

  /**
   * Static fields initialize in textual order, so this array and the fields below depend on
   * encodedStrings being declared above them. Moving it lower would make these reads hit a null
   * array. Each of the four names here is also accepted by isKnownKey.
   */
  public static final String[] keyNames = {
    encodedStrings[41], encodedStrings[4],
    encodedStrings[1], encodedStrings[47]
  };

  /**
   * These message lookups run once at class load, and defaultValue returns the stored results
   * rather than looking them up again.
   */
  public static final String primaryLocalizedDefault = Messages.lookupMessage(decode(unmask("")));
  public static final String secondaryLocalizedDefault = Messages.lookupMessage(decode(unmask("")));
  public static final String tertiaryLocalizedDefault = Messages.lookupMessage(decode(unmask("")));
  /**
   * Integer.toString(0) gives "0", the value defaultValue returns for the key at
   * encodedStrings[30].
   */
  public static final String zeroText = Integer.toString(0);
  private static final Vector<SettingsListener> listeners = new Vector<>();
  private static final Map<String, Vector<SettingsListener>> listenersByKey = new HashMap<>();
  public static boolean dirty = false;

  /**
   * Never throws. An unknown key, or any other failure in resolveSetting, is logged through
   * ErrorLogger with the key appended, and the caller gets an empty string.
   */
  public static String getSetting(String key) {
    String result = "";
    try {
      result = resolveSetting(key);
    } catch (Exception ex) {
      ErrorLogger.error(Messages.lookupMessage(encodedStrings[59]) + encodedStrings[58] + key);
    }
    return result;
  }

  private static String resolveSetting(String key) throws Exception {
    // Unknown keys are rejected before the file is touched. A mistyped key therefore shows up as a
    // logged error from getSetting rather than as a silently stored default.
    if (!isKnownKey(key)) {
      StringBuffer message = new StringBuffer(Messages.lookupMessage(encodedStrings[0]));
      message.append(key);
      throw new Exception(message.toString());
    }
    if (settings == null) {
      settings = new Properties();
      // settingsPath(true) can return an empty path when no file exists. Opening it then throws
      // FileNotFoundException, an IOException, which lands in this catch.
      try {
        loadSettingsFile();
      } catch (IOException ex) {
        // no settings file yet: fall back to defaults
      }
    }
    // Ensure setting exists, falling back to a hard-coded default
    if (!settings.containsKey(key)) {
      // Writing the default into settings means every later read of this key returns the same
      // value without calling defaultValue again.
      storeDefault(key);
    }
    return settings.getProperty(key);
  }

  private static boolean isKnownKey(String key) {
    // A key must equal one table entry exactly, including case. A null key throws
    // NullPointerException on the first equals call, which getSetting catches and logs.
    return key.equals(encodedStrings[25])
        || key.equals(encodedStrings[21])
        || key.equals(encodedStrings[46])
        || key.equals(encodedStrings[30])
        || key.equals(encodedStrings[13])
        || key.equals(encodedStrings[8])
        || key.equals(encodedStrings[49])
        || key.equals(encodedStrings[31])
        || key.equals(encodedStrings[28])
        || key.equals(encodedStrings[51])
        || key.equals(encodedStrings[32])
        || key.equals(encodedStrings[12])
        || key.equals(encodedStrings[45])
        || key.equals(encodedStrings[15])
        || key.equals(encodedStrings[27])
        || key.equals(encodedStrings[17])
        || key.equals(encodedStrings[39])
        || key.equals(encodedStrings[14])
        || key.equals(encodedStrings[50])
        || key.equals(encodedStrings[6])
        || key.equals(encodedStrings[43])
        || key.equals(encodedStrings[40])
        || key.equals(encodedStrings[41])
        || key.equals(encodedStrings[4])
        || key.equals(encodedStrings[1])
        || key.equals(encodedStrings[47])
        || key.equals(encodedStrings[54])
        || key.equals(encodedStrings[20])
        || key.equals(encodedStrings[37])
        || key.equals(encodedStrings[7])
        || key.equals(encodedStrings[10])
        || key.equals(encodedStrings[22])
        || key.equals(encodedStrings[2])
        || key.equals(encodedStrings[34])
        || key.equals(encodedStrings[53])
        || key.equals(encodedStrings[16])
        || key.equals(encodedStrings[29])
        || key.equals(encodedStrings[35])
        || key.equals(encodedStrings[26])
        || key.equals(encodedStrings[38])
        || key.equals(encodedStrings[23])
        || key.equals(encodedStrings[24])
        || key.equals(encodedStrings[5])
        || key.equals(encodedStrings[19])
        || key.equals(encodedStrings[55])
        || key.equals(encodedStrings[36])
        || key.equals(encodedStrings[48])
        || key.equals(encodedStrings[33])
        || key.equals(encodedStrings[3])
        || key.equals(encodedStrings[9])
        || key.equals(encodedStrings[42])
        || key.equals(encodedStrings[18])
        || key.equals(encodedStrings[52])
        || key.equals(encodedStrings[11])
        || key.equals(encodedStrings[44]);
  }

  /**
   * Maps a key to its built-in default through an if-else chain where the first matching branch
   * wins. Any key not matched by a branch gets an empty string, whether or not isKnownKey accepts
   * it. For example, the key at encodedStrings[30] yields zeroText, "0".
   */
  public static String defaultValue(String key) {

    if (key.equals(encodedStrings[13]) || key.equals(encodedStrings[45])) {
      return "";
    }
    else if (key.equals(encodedStrings[48])) {
      return encodedStrings[65];
    }
    else if (key.equals(encodedStrings[18])) {
      return "";
    }
    else if (key.equals(encodedStrings[30])) {
      return zeroText;
    }
    else if (key.equals(encodedStrings[49])) {
      return encodedStrings[73];
    }
    else if (key.equals(encodedStrings[8])) {
      // Uses the same table entry that the previous key returns verbatim, but passes it through
      // DateFormats.format first.
      return DateFormats.format(encodedStrings[73]);
    }
    else if (key.equals(encodedStrings[15])
        || key.equals(encodedStrings[50])
        || key.equals(encodedStrings[52])
        || key.equals(encodedStrings[11])) {
      return "";
    }
    else if (key.equals(encodedStrings[27])) {
      return encodedStrings[76];
    }
    else if (key.equals(encodedStrings[14])) {
      // Localized defaults come from fields resolved at class load, not from a fresh Messages
      // lookup on each call.
      return secondaryLocalizedDefault;
    }
    else if (key.equals(encodedStrings[43])) {
      return tertiaryLocalizedDefault;
    }
    else if (key.equals(encodedStrings[17]) || key.equals(encodedStrings[39])) {
      return "";
    }
    else if (key.equals(encodedStrings[40])) {
      return primaryLocalizedDefault;
    }
    else if (key.equals(encodedStrings[34])) {
      return encodedStrings[66];
    }
    else if (key.equals(encodedStrings[53])) {
      return encodedStrings[71];
    }
    else if (key.equals(encodedStrings[16])) {
      return encodedStrings[66];
    }
    else if (key.equals(encodedStrings[29])) {
      return encodedStrings[71];
    }
    else if (key.equals(encodedStrings[35])) {
      return encodedStrings[66];
    }
    else if (key.equals(encodedStrings[26])) {
      return encodedStrings[71];
    }
    else if (key.equals(encodedStrings[54])) {
      return encodedStrings[75];
    }
    else if (key.equals(encodedStrings[20])) {
      return encodedStrings[70];
    }
    else if (key.equals(encodedStrings[37])) {
      return encodedStrings[81];
    }
    else if (key.equals(encodedStrings[7])) {
      return encodedStrings[81];
    }
    else if (key.equals(encodedStrings[10])) {
      return encodedStrings[72];
    }
    else if (key.equals(encodedStrings[22])) {
      return encodedStrings[67];
    }
    else if (key.equals(encodedStrings[2])) {
      return "";
    }
    else if (key.equals(encodedStrings[38])) {
      return encodedStrings[80];
    }
    else if (key.equals(encodedStrings[23])) {
      return encodedStrings[68];
    }
    else if (key.equals(encodedStrings[24])) {
      return encodedStrings[64];
    }
    else if (key.equals(encodedStrings[5])) {
      return encodedStrings[79];
    }
    else if (key.equals(encodedStrings[19])) {
      return encodedStrings[78];
    }
    else if (key.equals(encodedStrings[55])) {
      return encodedStrings[74];
    }
    else if (key.equals(encodedStrings[6])) {
      return "";
    }
    else if (key.equals(encodedStrings[36])) {
      return "";
    }
    else if (key.equals(encodedStrings[3])) {
      return encodedStrings[77];
    }
    else if (key.equals(encodedStrings[44])) {
      return encodedStrings[69];
    }
    return "";
  }

  /**
   * Requires settings to be non-null. resolveSetting creates it before calling here; a call before
   * any getSetting would throw NullPointerException.
   */
  static void storeDefault(String key) {
    String value = defaultValue(key);
    settings.setProperty(key, value);
  }

  private static void loadSettingsFile() throws IOException {
    // Passing true asks settingsPath to return an empty path when neither the requested file nor
    // the alternate config-directory file exists.
    String filePath = settingsPath(true);
    File file = new File(filePath);
    if (!file.exists()) {
      // Move a settings file found at the alternate path into place
      File oldFile = new File(encodedStrings[63]);
      if (oldFile.exists()) {
        // The boolean from renameTo is not checked. If the move fails, the read below still opens
        // filePath, and a missing file reaches resolveSetting as an IOException.
        oldFile.renameTo(file);
      }
    }
    // try-with-resources closes the stream even when load throws.
    try (FileInputStream in = new FileInputStream(filePath)) {
      settings.load(in);
    }
  }

  /**
   * Removes only the space character, leaving tabs and other whitespace in place. For example, "My
   * Viewer" becomes "MyViewer".
   */
  private static String stripSpaces(String name) {
    StringBuffer result = new StringBuffer();
    int length = name.length();
    for (int i = 0; i < length; i++) {
      char oneChar = name.charAt(i);
      if (oneChar != ' ') {
        result.append(oneChar);
      }
    }
    return result.toString();
  }

  /**
   * Builds the file name from a system property with its spaces removed, followed by
   * fileExtension. It places that name in the data directory or, when the data directory is
   * unavailable, in the config directory.
   */
  public static String settingsPath(boolean testExists) {

    String jarPath = encodedStrings[62];

    try {
      // The catch keeps the table default only when reading the property throws.
      jarPath = System.getProperty(encodedStrings[60]);
    } catch (Exception ex) {
      // keep the default name
    }
    String dataPath = ensureDataDirectory();
    String configPath = encodedStrings[61] + fileSeparator;
    String nameOfJar = stripSpaces(jarPath) + fileExtension;
    // ensureDataDirectory signals failure with an empty string, which switches the folder to
    // configPath.
    String requestedFile = (dataPath.equals("") ? configPath : dataPath) + nameOfJar;
    File requestedPath = new File(requestedFile);
    boolean resultExists = requestedPath.exists();
    // With testExists set, a missing requested file yields an empty path unless the alternate file
    // built from fileBaseName exists. In that case the requested path, not the alternate, is still
    // returned.
    if (testExists && !resultExists) {
      File alternatePath = new File(configPath + fileBaseName + fileExtension);
      if (!alternatePath.exists()) {
        requestedFile = "";
      }
    }
    return requestedFile;
  }

  public static String ensureDataDirectory() {
    // Ends with a separator so callers can append a file name directly.
    String result = System.getProperties().getProperty(encodedStrings[56], "")
        + fileSeparator + encodedStrings[57] + fileSeparator;
    File folder = new File(result);
    if (folder.exists()) {
      // already present
    }
    else {
      // mkdir creates only the last folder, so it fails when the parent is missing. The empty
      // result then tells settingsPath to use the config directory. Each call that finds the
      // folder absent attempts creation again.
      boolean status = folder.mkdir();
      if (status) {
        // created
      }
      else {
        result = "";
      }
    }
    return result;
  }

  // Single-character strings carry an extra mask on that character
  private static char[] unmask(String text) {
    // Strings of length 0 or longer than 1 pass through unchanged, so decode receives their raw
    // characters.
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x15;
    }
    return chars;
  }

  /**
   * XORs each character in place with a mask chosen by index modulo 5, so index 5 reuses the mask
   * of index 0. The array passed in is overwritten, and interning the result lets equal decoded
   * strings share one instance.
   */
  private static String decode(char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 34;
          break;
        case 1:
          mask = 66;
          break;
        case 2:
          mask = 61;
          break;
        case 3:
          mask = 19;
          break;
        default:
          mask = 21;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }
}
