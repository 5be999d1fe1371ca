/*
 * Builds a text from three masked labels and a description of the data file, then passes it to
 * AppEnvironment.verifyLicenseKey when the action fires. The labels are unmasked once in the
 * static block, so every event reuses the same interned strings.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CopyDiagnosticsAction extends AbstractAction {

  final HelpMenu owner;
  private static final String[] commandLabels = new String[3];

  // Decode the three label strings
  static {
    char[] destination = "".toCharArray();
    // Each character is XORed with a mask chosen by its index modulo 5, so index 5 reuses the mask
    // of index 0. Because XOR undoes itself, this recovers the stored text. The two loops below
    // repeat it with identical masks for the other labels.
    for (int index = 0; index < destination.length; index++) {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 5;
          break;

        case 1:
          mask = 81;
          break;

        case 2:
          mask = 97;
          break;

        case 3:
          mask = 110;
          break;

        default:
          mask = 24;
          break;
      }
      destination[index] = (char) (destination[index] ^ mask);
    }
    commandLabels[0] = new String(destination).intern();

    destination = "".toCharArray();
    for (int index = 0; index < destination.length; index++) {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 5;
          break;

        case 1:
          mask = 81;
          break;

        case 2:
          mask = 97;
          break;

        case 3:
          mask = 110;
          break;

        default:
          mask = 24;
          break;
      }
      destination[index] = (char) (destination[index] ^ mask);
    }
    commandLabels[1] = new String(destination).intern();

    destination = "".toCharArray();
    for (int index = 0; index < destination.length; index++) {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 5;
          break;

        case 1:
          mask = 81;
          break;

        case 2:
          mask = 97;
          break;

        case 3:
          mask = 110;
          break;

        default:
          mask = 24;
          break;
      }
      destination[index] = (char) (destination[index] ^ mask);
    }
    commandLabels[2] = new String(destination).intern();
  }

  CopyDiagnosticsAction(HelpMenu outer) {
    super();
    owner = outer;
  }

  public void actionPerformed(ActionEvent e) {
    StringBuffer details = new StringBuffer();
    // Only the first label goes through Messages.lookupMessage as a key. The second and third
    // labels are appended exactly as decoded.
    details.append(Messages.lookupMessage(commandLabels[0])).append(commandLabels[1]);
    // The file description is computed on every event, so it reflects the data file at the moment
    // the action fires.
    String cacheInfo = FileInfo.describe(AppEnvironment.resolveDataFilePath());
    details.append(commandLabels[2]).append(cacheInfo);
    AppEnvironment.verifyLicenseKey(details.toString());
  }
}
