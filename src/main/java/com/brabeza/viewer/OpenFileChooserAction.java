/*
 * Handles a file chooser's action events. On the approve command it records the chosen file's
 * absolute path and lets the viewer resolve it. It then opens the document at once or, when
 * resolution yields null, schedules an open task on the shared timer.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class OpenFileChooserAction extends AbstractAction {
  private static final String approveCommand;

  static {
    char[] destination = "".toCharArray();
    int numChars = destination.length;

    for (int position = 0; position < numChars; position++) {
      int mask;
      switch (position % 5) {
        case 0:
          mask = 33;
          break;
        case 1:
          mask = 122;
          break;
        case 2:
          mask = 51;
          break;
        case 3:
          mask = 120;
          break;
        default:
          mask = 105;
          break;
      }
      destination[position] = (char) (destination[position] ^ mask);
    }

    approveCommand = new String(destination).intern();
  }

  final FileOpenHandler owner;

  OpenFileChooserAction(FileOpenHandler outer) {
    owner = outer;
  }

  public void actionPerformed(ActionEvent event) {
    // Only the command equal to the unmasked approveCommand is handled; any other command passes
    // through with no effect.
    if (event.getActionCommand().equals(approveCommand)) {
      JFileChooser fileChooser = (JFileChooser) event.getSource();
      File selectedFile = fileChooser.getSelectedFile();
      SPVFrame.setDocumentPath(selectedFile.getAbsolutePath());
      // The resolved path overwrites the raw one. A null result takes the branch below instead of
      // opening directly.
      SPVFrame.setDocumentPath(owner.viewer.resolvePath(SPVFrame.getDocumentPath()));
      if (SPVFrame.getDocumentPath() == null) {
        // With a null path, an OpenDocumentTask is scheduled after a delay of 100. The method then
        // returns unless Messages.debugFlag is nonzero, in which case openDocument also runs
        // immediately.
        SPVFrame.getTimer().schedule(new OpenDocumentTask(owner.viewer), 100);
        if (Messages.debugFlag == 0) {
          return;
        }
      }
      owner.viewer.openDocument();
    }
  }
}
