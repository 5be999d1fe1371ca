/*
 * Runs the viewer's page-setup dialog. It loads paper presets from an XML file under the
 * application base directory, copies the print settings held in SessionState into instance fields,
 * and shows them in a three-tab Swing frame. show() builds the frame once, then on every call
 * reloads the settings with loadSettings and pushes them into the widgets with updateFields. The
 * static bridges near the end let button listeners either parse the widgets back with readFields
 * and store them through storeSettings, or roll back to the snapshot taken when the dialog opened.
 * Sizes and margins are kept in points and shown divided by 72; presets and cachedPresets are
 * static and shared by every instance.
 */
package com.brabeza.viewer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class PageSetup {
  /**
   * Location of the presets XML file, fixed once by the static initializer from the application
   * base directory plus a table-built suffix.
   */
  private static final String dataPath;

  /**
   * Written by readFields as 0 when landscape is chosen with a known paper width, otherwise 1, and
   * saved to the session with the other settings.
   */
  private int selection = 0;
  /**
   * Second instance built at the end of show(); its constructor reads SessionState as it stood
   * when the dialog opened, and copyFromSnapshot restores from it, so show() must run before
   * restoreFrom.
   */
  private PageSetup snapshot = null;

  /**
   * Replaced by every loadPresets call and indexed in step with paperSizeBox, so a combo index is
   * also a presets index.
   */
  private static ArrayList<PaperPreset> presets = null;
  /**
   * Last non-empty preset list; loadPresets falls back to it when the file cannot be opened, so
   * one missing read does not leave the dialog with no paper sizes.
   */
  private static ArrayList<PaperPreset> cachedPresets = null;

  /**
   * Geometry fields are in points; readFields derives the printable width and height from the
   * paper size minus the margins typed in the dialog.
   */
  private double leftMargin = 0.0D;
  private double topMargin = 0.0D;
  private double printableHeight = 0.0D;
  private double printableWidth = 0.0D;
  private double paperWidth = 0.0D;
  private double paperHeight = 0.0D;
  /**
   * Index into presets and paperSizeBox, restored from and saved to the session.
   */
  private int paperIndex = 0;
  /**
   * Compared by updateFields with table strings to pick the scale or fit radio button and which
   * fit combo entry to show.
   */
  private String scaleMode = "";
  private int scalePercent = 0;
  private int pagesWide = 0;
  private int pagesTall = 0;
  private String pageOrder = "";
  private boolean printBackground = false;
  private boolean showFrame = false;
  /**
   * Created lazily on the first show() and hidden rather than disposed by hideDialog, so later
   * calls reuse the same widgets.
   */
  private JFrame dialog = null;
  /**
   * Frame passed to show(); hideDialog revalidates and repaints it after the dialog is hidden.
   */
  private JFrame owner = null;
  /**
   * Widgets are created in createContentPane and read or written only through updateFields and
   * readFields.
   */
  JComboBox paperSizeBox;
  JTextField leftField;
  JTextField topField;
  JTextField rightField;
  JTextField bottomField;
  JRadioButton portraitButton;
  JRadioButton landscapeButton;
  JRadioButton scaleButton;
  JRadioButton fitButton;
  JTextField scaleField;
  JTextField pagesField;
  JComboBox fitChoice;
  JCheckBox showFrameBox;
  JComboBox pageOrderBox;
  JCheckBox printBackgroundBox;

  /**
   * Each construction reloads the preset file and the session settings, so a snapshot instance
   * also rereads presets.
   */
  public PageSetup() { loadSettings(); }

  /**
   * Reads every child element of the root with the configured name and builds a PaperPreset from
   * four attributes, with width and height parsed as ints. Any exception in parsing goes to the
   * outer catch, which logs it and reports it through showError; presets parsed before the failure
   * stay in the list. The list is both stored in the static field and returned.
   */
  public static ArrayList<PaperPreset> loadPresets() {
    // While this flag is nonzero, the loop below leaves before adding any preset.
    int flag = BuildFlags.flag;
    presets = new ArrayList<>();
    try {
      FileReader reader = null;
      try {
        reader = new FileReader(dataPath);
      }
      catch (FileNotFoundException e) {
        // An unreadable file falls back to the earlier good list when one exists, returning it
        // without parsing.
        if (null != cachedPresets && cachedPresets.size() > 0) {
          presets = cachedPresets;
          return presets;
        }

        // With no cached list the missing file is logged and reported, and execution continues
        // into the parse below.
        String message = dataPath + strings[23];
        ErrorLogger.logError(message);
        showError(strings[25], message);
      }
      InputSource is = new InputSource(reader);
      SAXBuilder builder = new SAXBuilder();
      // Turning off both external entity features means the parser does not load outside content
      // referenced by entities in the preset file.
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      Document doc;
      try {
        doc = builder.build(is);
      }
      finally {
        // Closes the reader in a finally block so it is released even when build throws.
        if (null != reader) reader.close();
      }
      Element root = doc.getRootElement();
      List papers = root.getChildren(strings[18]);
      parse:
      {
        for (int i = 0, size = papers.size(); i < size; i++) {
          Element e = (Element) papers.get(i);
          Attribute label = e.getAttribute(strings[20]);
          // A nonzero flag ends the whole labeled block, which also skips the count report at the
          // end.
          if (flag != 0) break parse;

          String labelText = "";
          // A missing label or type attribute becomes an empty string rather than null.
          if (label != null) labelText = label.getValue();

          String typeText = "";
          Attribute type = e.getAttribute(strings[19]);
          if (type != null) typeText = type.getValue();

          int widthPts = 0;
          int heightPts = 0;
          String widthText = "";
          Attribute width = e.getAttribute(strings[21]);
          if (width != null) widthText = width.getValue();

          // Integer.parseInt throws NumberFormatException on a missing or non-numeric width, and
          // the outer catch ends the loop; for example, if the third element lacks a width, only
          // the first two presets are kept.
          widthPts = Integer.parseInt(widthText);
          String heightText = "";
          Attribute height = e.getAttribute(strings[24]);
          if (height != null) heightText = height.getValue();

          heightPts = Integer.parseInt(heightText);
          PaperPreset preset = new PaperPreset(labelText, typeText, widthPts, heightPts);
          presets.add(preset);
          if (flag != 0) break;
        }

        // Reports how many presets were read; showError only writes to the log.
        showError(strings[25], strings[22] + presets.size());
      }
    }
    catch (Exception ex) {
      ErrorLogger.logError(ex.getMessage());
      showError(strings[25], strings[26] + ex.getMessage() + strings[6] + ex.getClass().getName());
    }
    // Only a non-empty result replaces the cache, so an empty or failed parse keeps the last good
    // list for the fallback above.
    if (null != presets && presets.size() > 0) {
      cachedPresets = presets;
    }
    return presets;
  }


  public int getSelection() { return this.selection; }


  public void setSelection(int value) { this.selection = value; }


  public double getLeftMargin() { return this.leftMargin; }


  public double getTopMargin() { return this.topMargin; }


  public double getPrintableHeight() { return this.printableHeight; }


  public double getPrintableWidth() { return this.printableWidth; }


  public double getPaperHeight() { return this.paperHeight; }


  public double getPaperWidth() { return this.paperWidth; }


  public int getPaperIndex() { return this.paperIndex; }


  public String getScaleMode() { return this.scaleMode; }


  public int getScalePercent() { return this.scalePercent; }


  public int getPagesWide() { return this.pagesWide; }


  public int getPagesTall() { return this.pagesTall; }


  public String getPageOrder() { return this.pageOrder; }


  public boolean isPrintBackground() { return this.printBackground; }


  public boolean isShowFrame() { return this.showFrame; }


  /**
   * Hides the dialog without disposing it, so the next show() can reuse the built widgets.
   */
  public void hideDialog() {
    if (null != this.dialog) {
      this.dialog.setVisible(false);
    }
    if (null != this.owner) {
      this.owner.validate();
      this.owner.repaint();
    }
  }


  /**
   * Builds the frame on first use and later only refreshes it. It is placed 35 pixels right of and
   * below the main frame, sized from base 350 by 290 scaled by the font factor, with width times
   * 1.2 for supported locales; for example, font scale 1.5 in a supported locale gives 630 by 435.
   */
  public int show(JFrame parent) {
    this.owner = parent;
    if (this.dialog == null) {
      this.dialog = new JFrame(Messages.lookupMessage(strings[17]));
      this.dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      this.dialog.setIconImage((new ImageIcon(AppEnvironment.getAppIcon())).getImage());
      // The close listener gets this instance so closing the window can be routed back into this
      // object.
      this.dialog.addWindowListener(new DialogCloseListener(this));
      this.dialog.setContentPane(createContentPane());

      double offset = 35.0D;
      double xLoc = SPVFrame.mainFrame.getLocation().getX() + offset;
      double yLoc = SPVFrame.mainFrame.getLocation().getY() + offset;
      this.dialog.setLocation((int) xLoc, (int) yLoc);

      double widthFactor = AppEnvironment.isSupportedLocale() ? 1.2D : 1.0D;
      int width = (int) (350.0F * AppEnvironment.getFontScale() * widthFactor);
      int height = (int) (290.0F * AppEnvironment.getFontScale());
      this.dialog.setSize(width, height);
    }

    // Reloaded on every show so the widgets reflect settings stored elsewhere since the last time
    // the dialog was open.
    loadSettings();
    updateFields();

    this.dialog.setVisible(true);

    this.dialog.validate();

    // The snapshot is taken after the widgets are filled; its constructor rereads SessionState,
    // which is what copyFromSnapshot later restores.
    this.snapshot = new PageSetup();
    // returns always 0
    return 0;
  }


  /**
   * Lists preset names in list order so a combo index picks the same entry in presets, which
   * readFields relies on. A Vector is used because JComboBox accepts one as its model data.
   */
  private Vector<String> buildPaperSizeNames() {
    int flag = BuildFlags.flag;
    Vector<String> names = new Vector<>();
    for (int i = 0, size = presets.size(); i < size; i++) {
      PaperPreset preset = presets.get(i);
      // A nonzero flag returns the names gathered so far, which is none on the first pass.
      if (flag != 0) return names;
      names.add(preset.getName());
      if (flag != 0) break;
    }

    return names;
  }


  /**
   * Builds a tabbed pane with a paper tab (size, orientation, scaling), a margins tab and a tab
   * with the frame, background and page-order options, plus a row of four buttons. Anchor 17, 18
   * and 11 are GridBagConstraints WEST, NORTHWEST and NORTH, and fill 2 is HORIZONTAL.
   */
  private JPanel createContentPane() {
    JPanel whole = new JPanel();
    GridBagLayout wLayout = new GridBagLayout();
    GridBagConstraints wConstraints = new GridBagConstraints();
    whole.setLayout(wLayout);

    JTabbedPane tabPane = new JTabbedPane();

    JPanel paperTab = new JPanel();
    // Grouping the scale and fit buttons makes them mutually exclusive, which readFields depends
    // on to pick one mode.
    ButtonGroup scalingGroup = new ButtonGroup();
    GridBagLayout pLayout = new GridBagLayout();
    GridBagConstraints pConstraints = new GridBagConstraints();
    paperTab.setLayout(pLayout);

    JLabel paper = new JLabel(Messages.lookupMessage(strings[42]));
    pConstraints.gridx = 1;
    pConstraints.gridy = 1;
    pConstraints.gridwidth = 1;
    pConstraints.gridheight = 1;
    pConstraints.fill = 0;
    pConstraints.weightx = 0.0D;
    pConstraints.weighty = 0.0D;
    pConstraints.anchor = 17;
    pConstraints.insets = new Insets(15, 5, 0, 0);
    pLayout.setConstraints(paper, pConstraints);
    paperTab.add(paper);

    JLabel orientation = new JLabel(Messages.lookupMessage(strings[43]));
    pConstraints.gridx = 1;
    pConstraints.gridy = 2;
    pConstraints.gridwidth = 1;
    pConstraints.gridheight = 1;
    pConstraints.fill = 0;
    pConstraints.weightx = 0.0D;
    pConstraints.weighty = 0.0D;
    pConstraints.anchor = 17;
    pConstraints.insets = new Insets(10, 5, 0, 0);
    pLayout.setConstraints(orientation, pConstraints);
    paperTab.add(orientation);

    JLabel scaling = new JLabel(Messages.lookupMessage(strings[34]));
    pConstraints.gridx = 1;
    pConstraints.gridy = 3;
    pConstraints.gridwidth = 1;
    pConstraints.gridheight = 1;
    pConstraints.fill = 0;
    pConstraints.weightx = 0.0D;
    pConstraints.weighty = 0.0D;
    pConstraints.anchor = 17;
    pConstraints.insets = new Insets(10, 5, 0, 0);
    pLayout.setConstraints(scaling, pConstraints);
    paperTab.add(scaling);

    // The combo is filled from presets once, when the frame is built; later preset reloads do not
    // change its entries.
    this.paperSizeBox = new JComboBox(buildPaperSizeNames());
    pConstraints.gridx = 2;
    pConstraints.gridy = 1;
    pConstraints.gridwidth = 1;
    pConstraints.gridheight = 1;
    pConstraints.fill = 0;
    pConstraints.weightx = 0.0D;
    pConstraints.weighty = 0.0D;
    pConstraints.anchor = 17;
    pConstraints.insets = new Insets(15, 0, 0, 0);
    pLayout.setConstraints(this.paperSizeBox, pConstraints);
    paperTab.add(this.paperSizeBox);

    this.scaleButton = new JRadioButton(Messages.lookupMessage(strings[44]) + " ");
    scalingGroup.add(this.scaleButton);
    pConstraints.gridx = 1;
    pConstraints.gridy = 4;
    pConstraints.gridwidth = 1;
    pConstraints.gridheight = 1;
    pConstraints.fill = 0;
    pConstraints.weightx = 0.0D;
    pConstraints.weighty = 0.0D;
    pConstraints.anchor = 17;
    pConstraints.insets = new Insets(10, 15, 0, 0);
    pLayout.setConstraints(this.scaleButton, pConstraints);
    paperTab.add(this.scaleButton);

    this.fitButton = new JRadioButton(Messages.lookupMessage(strings[30]));
    // The defaults set here are replaced by updateFields at the end of this method and on every
    // show().
    this.fitButton.setSelected(true);
    scalingGroup.add(this.fitButton);
    pConstraints.gridx = 1;
    pConstraints.gridy = 5;
    pConstraints.gridwidth = 1;
    pConstraints.gridheight = 1;
    pConstraints.fill = 0;
    pConstraints.weightx = 0.0D;
    pConstraints.weighty = 0.0D;
    pConstraints.anchor = 17;
    pConstraints.insets = new Insets(3, 15, 20, 0);
    pLayout.setConstraints(this.fitButton, pConstraints);
    paperTab.add(this.fitButton);

    // Orientation buttons sit in their own sub-panel with their own exclusive group, placed in
    // paper-tab row 2 column 2.
    JPanel oPanel = new JPanel();
    ButtonGroup oGroup = new ButtonGroup();
    GridBagLayout oLayout = new GridBagLayout();
    GridBagConstraints oConstraints = new GridBagConstraints();
    oPanel.setLayout(oLayout);

    this.portraitButton = new JRadioButton(Messages.lookupMessage(strings[52]));
    this.portraitButton.setSelected(true);
    oGroup.add(this.portraitButton);
    oConstraints.gridx = 0;
    oConstraints.gridy = 0;
    oConstraints.gridwidth = 3;
    oConstraints.gridheight = 1;
    oConstraints.fill = 0;
    oConstraints.weightx = 1.0D;
    oConstraints.weighty = 0.0D;
    oConstraints.anchor = 17;
    oLayout.setConstraints(this.portraitButton, oConstraints);
    oPanel.add(this.portraitButton);

    this.landscapeButton = new JRadioButton(Messages.lookupMessage(strings[32]));
    oGroup.add(this.landscapeButton);
    oConstraints.gridx = 3;
    oConstraints.gridy = 0;
    oConstraints.gridwidth = 2;
    oConstraints.gridheight = 1;
    oConstraints.fill = 0;
    oConstraints.weightx = 1.0D;
    oConstraints.weighty = 0.0D;
    oConstraints.anchor = 17;
    oConstraints.insets = new Insets(0, 15, 0, 0);
    oLayout.setConstraints(this.landscapeButton, oConstraints);
    oPanel.add(this.landscapeButton);

    pConstraints.gridx = 2;
    pConstraints.gridy = 2;
    pConstraints.gridwidth = 1;
    pConstraints.gridheight = 1;
    pConstraints.fill = 0;
    pConstraints.weightx = 0.0D;
    pConstraints.weighty = 0.0D;
    pConstraints.anchor = 18;
    pConstraints.insets = new Insets(10, 0, 0, 0);
    pLayout.setConstraints(oPanel, pConstraints);
    paperTab.add(oPanel);

    // Holds the percent field and its label beside the scale button in row 4.
    JPanel sPanel = new JPanel();
    GridBagLayout sLayout = new GridBagLayout();
    GridBagConstraints sConstraints = new GridBagConstraints();
    sPanel.setLayout(sLayout);

    this.scaleField = new JTextField();
    sConstraints.gridx = 0;
    sConstraints.gridy = 0;
    sConstraints.gridwidth = 1;
    sConstraints.gridheight = 1;
    sConstraints.fill = 2;
    sConstraints.weightx = 1.0D;
    sConstraints.weighty = 0.0D;
    sConstraints.anchor = 17;
    sConstraints.insets = new Insets(0, 5, 0, 0);
    sLayout.setConstraints(this.scaleField, sConstraints);
    sPanel.add(this.scaleField);

    JLabel percent = new JLabel(Messages.lookupMessage(strings[41]));
    sConstraints.gridx = 1;
    sConstraints.gridy = 0;
    sConstraints.gridwidth = 1;
    sConstraints.gridheight = 1;
    sConstraints.fill = 0;
    sConstraints.weightx = 0.0D;
    sConstraints.weighty = 0.0D;
    sConstraints.anchor = 17;
    sConstraints.insets = new Insets(0, 5, 0, 0);
    sLayout.setConstraints(percent, sConstraints);
    sPanel.add(percent);

    pConstraints.gridx = 2;
    pConstraints.gridy = 4;
    pConstraints.gridwidth = 1;
    pConstraints.gridheight = 1;
    pConstraints.fill = 2;
    pConstraints.weightx = 0.0D;
    pConstraints.weighty = 0.0D;
    pConstraints.anchor = 18;
    pConstraints.insets = new Insets(10, 0, 0, 0);
    pLayout.setConstraints(sPanel, pConstraints);
    paperTab.add(sPanel);

    // Holds the page-count field and the fit combo beside the fit button in row 5; the one field
    // serves both fit directions.
    JPanel fPanel = new JPanel();
    GridBagLayout fLayout = new GridBagLayout();
    GridBagConstraints fConstraints = new GridBagConstraints();
    fPanel.setLayout(fLayout);

    this.pagesField = new JTextField();
    fConstraints.gridx = 0;
    fConstraints.gridy = 0;
    fConstraints.gridwidth = 1;
    fConstraints.gridheight = 1;
    fConstraints.fill = 2;
    fConstraints.weightx = 1.0D;
    fConstraints.weighty = 0.0D;
    fConstraints.anchor = 17;
    fConstraints.insets = new Insets(0, 5, 20, 0);
    fLayout.setConstraints(this.pagesField, fConstraints);
    fPanel.add(this.pagesField);

    // Entry index 0 means a page count across and index 1 a page count down, both in readFields
    // and in updateFields.
    String[] fittings = {Messages.lookupMessage(strings[54]), Messages.lookupMessage(strings[33])};

    this.fitChoice = new JComboBox(fittings);
    fConstraints.gridx = 1;
    fConstraints.gridy = 0;
    fConstraints.gridwidth = 1;
    fConstraints.gridheight = 1;
    fConstraints.fill = 2;
    fConstraints.weightx = 1.0D;
    fConstraints.weighty = 0.0D;
    fConstraints.anchor = 17;
    fConstraints.insets = new Insets(0, 5, 20, 0);
    fLayout.setConstraints(this.fitChoice, fConstraints);
    fPanel.add(this.fitChoice);

    pConstraints.gridx = 2;
    pConstraints.gridy = 5;
    pConstraints.gridwidth = 1;
    pConstraints.gridheight = 1;
    pConstraints.fill = 2;
    pConstraints.weightx = 0.0D;
    pConstraints.weighty = 0.0D;
    pConstraints.anchor = 18;
    pConstraints.insets = new Insets(3, 0, 0, 0);
    pLayout.setConstraints(fPanel, pConstraints);
    paperTab.add(fPanel);

    tabPane.addTab(Messages.lookupMessage(strings[48]), paperTab);

    JPanel mTab = new JPanel();
    GridBagLayout mLayout = new GridBagLayout();
    GridBagConstraints mConstraints = new GridBagConstraints();
    mTab.setLayout(mLayout);

    JLabel margins = new JLabel(Messages.lookupMessage(strings[40]));
    mConstraints.gridx = 2;
    mConstraints.gridy = 1;
    mConstraints.gridwidth = 5;
    mConstraints.gridheight = 1;
    mConstraints.fill = 0;
    mConstraints.weightx = 0.0D;
    mConstraints.weighty = 0.0D;
    mConstraints.anchor = 17;
    mConstraints.insets = new Insets(10, 10, 10, 0);
    mLayout.setConstraints(margins, mConstraints);
    mTab.add(margins);

    JLabel left = new JLabel(Messages.lookupMessage(strings[36]));
    mConstraints.gridx = 2;
    mConstraints.gridy = 2;
    mConstraints.gridwidth = 2;
    mConstraints.gridheight = 1;
    mConstraints.fill = 0;
    mConstraints.weightx = 0.0D;
    mConstraints.weighty = 0.0D;
    mConstraints.anchor = 11;
    mConstraints.insets = new Insets(10, 15, 0, 0);
    mLayout.setConstraints(left, mConstraints);
    mTab.add(left);

    JLabel top = new JLabel(Messages.lookupMessage(strings[35]));
    mConstraints.gridx = 2;
    mConstraints.gridy = 3;
    mConstraints.gridwidth = 2;
    mConstraints.gridheight = 1;
    mConstraints.fill = 0;
    mConstraints.weightx = 0.0D;
    mConstraints.weighty = 0.0D;
    mConstraints.anchor = 17;
    mConstraints.insets = new Insets(10, 15, 0, 0);
    mLayout.setConstraints(top, mConstraints);
    mTab.add(top);

    this.leftField = new JTextField();
    mConstraints.gridx = 4;
    mConstraints.gridy = 2;
    mConstraints.gridwidth = 3;
    mConstraints.gridheight = 1;
    mConstraints.fill = 2;
    mConstraints.weightx = 1.0D;
    mConstraints.weighty = 0.0D;
    mConstraints.anchor = 17;
    mConstraints.insets = new Insets(10, 5, 0, 0);
    mLayout.setConstraints(this.leftField, mConstraints);
    mTab.add(this.leftField);

    this.topField = new JTextField();
    mConstraints.gridx = 4;
    mConstraints.gridy = 3;
    mConstraints.gridwidth = 3;
    mConstraints.gridheight = 1;
    mConstraints.fill = 2;
    mConstraints.weightx = 1.0D;
    mConstraints.weighty = 0.0D;
    mConstraints.anchor = 17;
    mConstraints.insets = new Insets(10, 5, 0, 0);
    mLayout.setConstraints(this.topField, mConstraints);
    mTab.add(this.topField);

    JLabel right = new JLabel(Messages.lookupMessage(strings[50]));
    mConstraints.gridx = 7;
    mConstraints.gridy = 2;
    mConstraints.gridwidth = 2;
    mConstraints.gridheight = 1;
    mConstraints.fill = 0;
    mConstraints.weightx = 0.0D;
    mConstraints.weighty = 0.0D;
    mConstraints.anchor = 17;
    mConstraints.insets = new Insets(10, 15, 0, 0);
    mLayout.setConstraints(right, mConstraints);
    mTab.add(right);

    JLabel bottom = new JLabel(Messages.lookupMessage(strings[53]));
    mConstraints.gridx = 7;
    mConstraints.gridy = 3;
    mConstraints.gridwidth = 2;
    mConstraints.gridheight = 1;
    mConstraints.fill = 0;
    mConstraints.weightx = 0.0D;
    mConstraints.weighty = 0.0D;
    mConstraints.anchor = 17;
    mConstraints.insets = new Insets(10, 15, 0, 0);
    mLayout.setConstraints(bottom, mConstraints);
    mTab.add(bottom);

    this.rightField = new JTextField();
    mConstraints.gridx = 9;
    mConstraints.gridy = 2;
    mConstraints.gridwidth = 2;
    mConstraints.gridheight = 1;
    mConstraints.fill = 2;
    mConstraints.weightx = 1.0D;
    mConstraints.weighty = 0.0D;
    mConstraints.anchor = 17;
    mConstraints.insets = new Insets(10, 5, 0, 0);
    mLayout.setConstraints(this.rightField, mConstraints);
    mTab.add(this.rightField);

    this.bottomField = new JTextField();
    mConstraints.gridx = 9;
    mConstraints.gridy = 3;
    mConstraints.gridwidth = 2;
    mConstraints.gridheight = 1;
    mConstraints.fill = 2;
    mConstraints.weightx = 1.0D;
    mConstraints.weighty = 0.0D;
    mConstraints.anchor = 17;
    mConstraints.insets = new Insets(10, 5, 0, 0);
    mLayout.setConstraints(this.bottomField, mConstraints);
    mTab.add(this.bottomField);

    tabPane.addTab(Messages.lookupMessage(strings[38]), mTab);

    JPanel sTab = new JPanel();
    GridBagLayout evLayout = new GridBagLayout();
    GridBagConstraints evConstraints = new GridBagConstraints();
    sTab.setLayout(evLayout);

    this.showFrameBox = new JCheckBox(Messages.lookupMessage(strings[49]));
    this.showFrameBox.setSelected(true);
    evConstraints.gridx = 2;
    evConstraints.gridy = 2;
    evConstraints.gridwidth = 1;
    evConstraints.gridheight = 1;
    evConstraints.fill = 0;
    evConstraints.weightx = 0.0D;
    evConstraints.weighty = 0.0D;
    evConstraints.anchor = 17;
    evConstraints.insets = new Insets(10, 20, 0, 0);
    evLayout.setConstraints(this.showFrameBox, evConstraints);
    sTab.add(this.showFrameBox);

    JPanel pageOrderPanel = new JPanel();
    GridBagLayout pageOrderLayout = new GridBagLayout();
    GridBagConstraints pageOrderConstraints = new GridBagConstraints();
    pageOrderPanel.setLayout(pageOrderLayout);

    JLabel pageOrderLabel = new JLabel(Messages.lookupMessage(strings[56]));
    pageOrderConstraints.gridx = 0;
    pageOrderConstraints.gridy = 0;
    pageOrderConstraints.gridwidth = 1;
    pageOrderConstraints.gridheight = 1;
    pageOrderConstraints.fill = 0;
    pageOrderConstraints.weightx = 0.0D;
    pageOrderConstraints.weighty = 0.0D;
    pageOrderConstraints.anchor = 17;
    pageOrderLayout.setConstraints(pageOrderLabel, pageOrderConstraints);
    pageOrderPanel.add(pageOrderLabel);

    // updateFields picks the page order by matching the stored text against these localized
    // entries, and readFields stores the chosen entry's text.
    String[] pageOrders = {Messages.lookupMessage(strings[45]), Messages.lookupMessage(strings[31])};

    this.pageOrderBox = new JComboBox(pageOrders);
    pageOrderConstraints.gridx = 1;
    pageOrderConstraints.gridy = 0;
    pageOrderConstraints.gridwidth = 1;
    pageOrderConstraints.gridheight = 1;
    pageOrderConstraints.fill = 0;
    pageOrderConstraints.weightx = 0.0D;
    pageOrderConstraints.weighty = 0.0D;
    pageOrderConstraints.anchor = 17;
    pageOrderConstraints.insets = new Insets(0, 10, 0, 0);
    pageOrderLayout.setConstraints(this.pageOrderBox, pageOrderConstraints);
    pageOrderPanel.add(this.pageOrderBox);

    JLabel pageOrderHint = new JLabel(Messages.lookupMessage(strings[37]));
    pageOrderConstraints.gridx = 2;
    pageOrderConstraints.gridy = 0;
    pageOrderConstraints.gridwidth = 1;
    pageOrderConstraints.gridheight = 1;
    pageOrderConstraints.fill = 2;
    pageOrderConstraints.weightx = 1.0D;
    pageOrderConstraints.weighty = 1.0D;
    pageOrderConstraints.anchor = 11;
    pageOrderConstraints.insets = new Insets(0, 10, 0, 0);
    pageOrderLayout.setConstraints(pageOrderHint, pageOrderConstraints);
    pageOrderPanel.add(pageOrderHint);

    evConstraints.gridx = 2;
    evConstraints.gridy = 4;
    evConstraints.gridwidth = 1;
    evConstraints.gridheight = 1;
    evConstraints.fill = 0;
    evConstraints.weightx = 0.0D;
    evConstraints.weighty = 0.0D;
    evConstraints.anchor = 18;
    evConstraints.insets = new Insets(10, 22, 0, 0);
    evLayout.setConstraints(pageOrderPanel, evConstraints);
    sTab.add(pageOrderPanel);

    // Added after the page-order panel but given row 3, so it shows between the frame check box in
    // row 2 and the page-order panel in row 4.
    this.printBackgroundBox = new JCheckBox(Messages.lookupMessage(strings[47]));
    evConstraints.gridx = 2;
    evConstraints.gridy = 3;
    evConstraints.gridwidth = 1;
    evConstraints.gridheight = 1;
    evConstraints.fill = 2;
    evConstraints.weightx = 1.0D;
    evConstraints.weighty = 0.0D;
    evConstraints.anchor = 11;
    evConstraints.insets = new Insets(10, 20, 0, 0);
    evLayout.setConstraints(this.printBackgroundBox, evConstraints);
    sTab.add(this.printBackgroundBox);

    tabPane.addTab(Messages.lookupMessage(strings[39]), sTab);

    wConstraints.gridx = 0;
    wConstraints.gridy = 0;
    wConstraints.gridwidth = 1;
    wConstraints.gridheight = 1;
    wConstraints.fill = 0;
    wConstraints.weightx = 0.0D;
    wConstraints.weighty = 0.0D;
    wConstraints.anchor = 17;
    wLayout.setConstraints(tabPane, wConstraints);
    whole.add(tabPane);

    JPanel buttonPane = new JPanel();
    GridBagLayout bLayout = new GridBagLayout();
    GridBagConstraints bConstraints = new GridBagConstraints();
    buttonPane.setLayout(bLayout);

    JButton setButton = new JButton(Messages.lookupMessage(strings[51]));
    bConstraints.gridx = 0;
    bConstraints.gridy = 0;
    bConstraints.gridwidth = 1;
    bConstraints.gridheight = 1;
    bConstraints.fill = 0;
    bConstraints.weightx = 0.0D;
    bConstraints.weighty = 0.0D;
    bConstraints.anchor = 11;
    bConstraints.insets = new Insets(10, 7, 0, 7);
    bLayout.setConstraints(setButton, bConstraints);
    buttonPane.add(setButton);

    JButton previewButton = new JButton(Messages.lookupMessage(strings[55]));
    bConstraints.gridx = 1;
    bConstraints.gridy = 0;
    bConstraints.gridwidth = 1;
    bConstraints.gridheight = 1;
    bConstraints.fill = 0;
    bConstraints.weightx = 0.0D;
    bConstraints.weighty = 0.0D;
    bConstraints.anchor = 11;
    bConstraints.insets = new Insets(10, 7, 0, 7);
    bLayout.setConstraints(previewButton, bConstraints);
    buttonPane.add(previewButton);

    JButton cancelButton = new JButton(Messages.lookupMessage(strings[46]));
    bConstraints.gridx = 2;
    bConstraints.gridy = 0;
    bConstraints.gridwidth = 1;
    bConstraints.gridheight = 1;
    bConstraints.fill = 0;
    bConstraints.weightx = 0.0D;
    bConstraints.weighty = 0.0D;
    bConstraints.anchor = 11;
    bConstraints.insets = new Insets(10, 7, 0, 7);
    bLayout.setConstraints(cancelButton, bConstraints);
    buttonPane.add(cancelButton);

    JButton printButton = new JButton(Messages.lookupMessage(strings[29]));
    bConstraints.gridx = 3;
    bConstraints.gridy = 0;
    bConstraints.gridwidth = 1;
    bConstraints.gridheight = 1;
    bConstraints.fill = 0;
    bConstraints.weightx = 0.0D;
    bConstraints.weighty = 0.0D;
    bConstraints.anchor = 11;
    bConstraints.insets = new Insets(10, 7, 0, 7);
    bLayout.setConstraints(printButton, bConstraints);
    buttonPane.add(printButton);

    wConstraints.gridx = 0;
    wConstraints.gridy = 1;
    wConstraints.gridwidth = 1;
    wConstraints.gridheight = 1;
    wConstraints.fill = 2;
    wConstraints.weightx = 0.0D;
    wConstraints.weighty = 0.0D;
    wConstraints.anchor = 11;
    wLayout.setConstraints(buttonPane, wConstraints);
    whole.add(buttonPane);

    // Each listener receives this instance, which lets it reach the private actions through the
    // static bridges below.
    cancelButton.addActionListener(new CancelListener(this));
    printButton.addActionListener(new PrintListener(this));
    previewButton.addActionListener(new PreviewListener(this));
    setButton.addActionListener(new OkListener(this));
    // Sets an input verifier on the scale field, built with bounds 1 and 100.
    this.scaleField.setInputVerifier(new RangeVerifier(1, 100));

    // Called last because it writes to every widget created above.
    updateFields();

    return whole;
  }


  /**
   * Pushes the fields into the widgets, converting points by dividing by 72. For example, paper
   * width 612, printable width 540 and left margin 36 give left 0.5 and right (612 − 540 − 36) /
   * 72 = 0.5. DecimalFormat keeps at most two fraction digits and drops trailing zeros, so 1.0
   * shows as 1.
   */
  private void updateFields() {
    int flag = BuildFlags.flag;
    this.paperSizeBox.setSelectedIndex(this.paperIndex);

    double left = this.leftMargin / 72.0D;
    double top = this.topMargin / 72.0D;
    // A zero paper width shows the right margin as 0 rather than a value computed from an unset
    // size.
    double right = this.paperWidth == 0.0D ? 0.0D : (this.paperWidth - this.printableWidth - this.leftMargin) / 72.0D;

    double bottom = (this.paperHeight - this.printableHeight - this.topMargin) / 72.0D;

    DecimalFormat f = new DecimalFormat();
    f.setMaximumFractionDigits(2);
    f.setMinimumFractionDigits(0);
    String lStr = f.format(left);
    String tStr = f.format(top);
    String rStr = f.format(right);
    String bStr = f.format(bottom);
    this.leftField.setText(lStr);
    this.topField.setText(tStr);
    this.rightField.setText(rStr);
    this.bottomField.setText(bStr);
    // Orientation is inferred from the stored size, which readFields has already swapped for
    // landscape, so width greater than height selects landscape.
    if (this.paperWidth > this.paperHeight) {
      this.landscapeButton.setSelected(true);
      this.portraitButton.setSelected(false);
      // A nonzero flag flips the choice back to portrait.
      if (flag != 0) {
        this.portraitButton.setSelected(true);
        this.landscapeButton.setSelected(false);
      }
    }
    else {
      this.portraitButton.setSelected(true);
      this.landscapeButton.setSelected(false);
    }

    // The scale mode text is compared with the same localized message readFields stores when the
    // scale button is chosen, so a saved choice round-trips.
    boolean scaled = this.scaleMode.equals(Messages.lookupMessage(strings[1]));
    this.scaleButton.setSelected(scaled);
    this.fitButton.setSelected(!scaled);

    this.scaleField.setText(Integer.toString(this.scalePercent));

    // The mode stored by the pages-down branch of readFields shows the pages-down count with fit
    // entry 1; any other mode shows the pages-across count with entry 0.
    if (this.scaleMode.equals(strings[0])) {
      this.pagesField.setText(Integer.toString(this.pagesTall));
      this.fitChoice.setSelectedIndex(1);
      if (flag != 0) {
        this.pagesField.setText(Integer.toString(this.pagesWide));
        this.fitChoice.setSelectedIndex(0);
      }

    }
    else {
      this.pagesField.setText(Integer.toString(this.pagesWide));
      this.fitChoice.setSelectedIndex(0);
    }

    this.showFrameBox.setSelected(this.showFrame);
    this.pageOrderBox.setSelectedItem(this.pageOrder);
    this.printBackgroundBox.setSelected(this.printBackground);
  }


  /**
   * Parses the widgets back into the fields in order: paper size, orientation, margins, scaling,
   * then the check boxes and page order. It returns 0 on success or -1 when any numeric text fails
   * to parse, and only a 0 result writes to the session. Other exceptions are only logged and do
   * not change the result.
   */
  private int readFields() {
    int flag = BuildFlags.flag;
    int result = 0;
    int index = 0;
    try {
      index = this.paperSizeBox.getSelectedIndex();
      // With an empty preset list the paper size keeps its previous values; otherwise the index
      // picks the preset's unrotated size.
      if (presets.size() > 0) {
        PaperPreset preset = presets.get(index);
        this.paperWidth = preset.getWidth();
        this.paperHeight = preset.getHeight();
      }
    }
    catch (Exception ex) {
      showError(strings[5], strings[13] + ex.getClass().getName() + strings[6] + ex.getMessage());
    }

    try {
      // Landscape swaps width and height so the stored size is already oriented, for example 612
      // by 792 becomes 792 by 612. The swap starts from the preset's size each time, so repeated
      // applies do not flip it back.
      if (this.landscapeButton.isSelected() && this.paperWidth > 0.0D) {
        double tmp = this.paperWidth;
        this.paperWidth = this.paperHeight;
        this.paperHeight = tmp;
        setSelection(0);
        if (flag != 0) setSelection(1);
      }
      else {
        setSelection(1);
      }
    }
    catch (Exception ex) {
      showError(strings[5], strings[2] + ex.getClass().getName() + strings[6] + ex.getMessage());
    }

    double left = 0.0D;
    double right = 0.0D;
    double top = 0.0D;
    double bottom = 0.0D;
    try {
      String lStr = this.leftField.getText();
      String rStr = this.rightField.getText();
      String tStr = this.topField.getText();
      String bStr = this.bottomField.getText();
      left = 0.0D;
      right = 0.0D;
      top = 0.0D;
      bottom = 0.0D;
      try {
        // Parsing stops at the first bad field. Fields parsed before it keep their values, the
        // rest stay 0, and result -1 keeps those partial values out of the session.
        left = Double.parseDouble(lStr);
        right = Double.parseDouble(rStr);
        top = Double.parseDouble(tStr);
        bottom = Double.parseDouble(bStr);
      }
      catch (NumberFormatException ex) {
        ErrorLogger.showMessage(Messages.lookupMessage(strings[12]));
        result = -1;
      }
    }
    catch (Exception ex) {
      showError(strings[5], strings[3] + ex.getClass().getName() + strings[6] + ex.getMessage());
    }

    try {
      // Entered margins are multiplied by 72 to get points. For example, left and right 0.5 on a
      // 612-wide paper give leftMargin 36 and printableWidth 612 − 36 − 36 = 540.
      double scale = 72.0D;
      this.leftMargin = left * scale;
      this.topMargin = top * scale;
      // A zero or negative paper width sets printable width to 0, matching the zero right margin
      // updateFields shows in that case.
      this.printableWidth = this.paperWidth <= 0.0D ? 0.0D : this.paperWidth - left * scale - right * scale;

      this.printableHeight = this.paperHeight - top * scale - bottom * scale;
    }
    catch (Exception ex) {
      showError(strings[5], strings[16] + ex.getClass().getName() + strings[6] + ex.getMessage());
    }

    // The labeled block sets one scaling mode, scale percent, pages across or pages down, and each
    // branch breaks out so later branches are skipped.
    fields:
    {
      if (this.scaleButton.isSelected()) {
        try {
          this.scaleMode = Messages.lookupMessage(strings[1]);

          String scaleStr = this.scaleField.getText();
          try {
            this.scalePercent = Integer.parseInt(scaleStr);
          }
          catch (NumberFormatException ex) {
            ErrorLogger.showMessage(Messages.lookupMessage(strings[10]));
            result = -1;
          }
          break fields;
        }
        catch (Exception ex) {
          showError(strings[5], strings[15] + ex.getClass().getName() + strings[6] + ex.getMessage());
          // With the flag at 0, a failure in the scale branch leaves the block; otherwise control
          // falls through to the fit branches.
          if (flag == 0) break fields;
        }
      }

      // The same text is read as a count across or a count down, chosen by the fit combo's index.
      String pagesStr = this.pagesField.getText();
      if (this.fitChoice.getSelectedIndex() == 0) {
        try {
          this.scaleMode = strings[9];
          try {
            this.pagesWide = Integer.parseInt(pagesStr);
          }
          catch (NumberFormatException ex) {
            ErrorLogger.showMessage(Messages.lookupMessage(strings[4]));
            result = -1;
          }
          break fields;
        }
        catch (Exception ex) {
          showError(strings[5], strings[11] + ex.getClass().getName() + strings[6] + ex.getMessage());
          if (flag == 0) break fields;
        }
      }

      try {
        this.scaleMode = strings[0];
        try {
          this.pagesTall = Integer.parseInt(pagesStr);
        }
        catch (NumberFormatException ex) {
          ErrorLogger.showMessage(Messages.lookupMessage(strings[7]));
          result = -1;
        }
      }
      catch (Exception ex) {
        showError(strings[5], strings[8] + ex.getClass().getName() + strings[6] + ex.getMessage());
      }
    }
    // Check box and page-order values are read whatever the scaling branch did.
    this.showFrame = this.showFrameBox.isSelected();
    try {
      this.pageOrder = (String) this.pageOrderBox.getSelectedItem();
      this.printBackground = this.printBackgroundBox.isSelected();
    }
    catch (Exception ex) {
      showError(strings[5], strings[14] + ex.getClass().getName() + strings[6] + ex.getMessage());
    }

    // Session values change only when every numeric field parsed, so a bad entry leaves the stored
    // settings unchanged.
    if (result == 0) {
      storeSettings(index);
    }

    return result;
  }


  // puts the dialog's values in the session settings; index is the paper box's choice
  private void storeSettings(int index) {
    SessionState.scaleModeSetting().setText(this.scaleMode);
    SessionState.scalePercentSetting().setValue(this.scalePercent);
    SessionState.pagesWideSetting().setValue(this.pagesWide);
    SessionState.pagesTallSetting().setValue(this.pagesTall);
    SessionState.showFrameSetting().setValue(this.showFrame);
    SessionState.pageOrderSetting().setText(this.pageOrder);
    SessionState.printBackgroundSetting().setValue(this.printBackground);

    SessionState.paperWidthSetting().setValue(this.paperWidth);
    SessionState.paperHeightSetting().setValue(this.paperHeight);
    SessionState.leftMarginSetting().setValue(this.leftMargin);
    SessionState.topMarginSetting().setValue(this.topMargin);
    SessionState.printableWidthSetting().setValue(this.printableWidth);
    SessionState.printableHeightSetting().setValue(this.printableHeight);

    SessionState.selectionSetting().setValue(this.selection);
    SessionState.paperIndexSetting().setValue(index);
  }


  /**
   * Applies and closes. On a successful read the dialog hides, and an open preview is reset to its
   * first page, rebuilt and refreshed so it reflects the new layout.
   */
  private void applySettings() {
    if (0 == readFields()) {
      hideDialog();

      if (null != SPVFrame.previewWindow && SPVFrame.previewWindow.isVisible()) {
        SPVFrame.previewWindow.setPageIndex(0);
        SPVFrame.previewWindow.rebuild();
        SPVFrame.previewWindow.refresh();
        SPVFrame.previewWindow.setVisible(true);
      }
    }
  }


  /**
   * Undoes the session's settings back to when the dialog opened. Every field is copied from the
   * snapshot and written back to the session, which overwrites anything an earlier apply stored,
   * and then the dialog hides.
   */
  private void copyFromSnapshot() {
    this.leftMargin = this.snapshot.getLeftMargin();
    this.topMargin = this.snapshot.getTopMargin();
    this.printableHeight = this.snapshot.getPrintableHeight();
    this.printableWidth = this.snapshot.getPrintableWidth();

    this.paperWidth = this.snapshot.getPaperWidth();
    this.paperHeight = this.snapshot.getPaperHeight();
    this.paperIndex = this.snapshot.getPaperIndex();

    this.scaleMode = this.snapshot.getScaleMode();
    this.scalePercent = this.snapshot.getScalePercent();
    this.pagesWide = this.snapshot.getPagesWide();
    this.pagesTall = this.snapshot.getPagesTall();
    this.pageOrder = this.snapshot.getPageOrder();
    this.printBackground = this.snapshot.isPrintBackground();
    this.showFrame = this.snapshot.isShowFrame();
    this.selection = this.snapshot.getSelection();

    // Passes the snapshot's paper index, since no combo selection is read on this path.
    storeSettings(this.paperIndex);

    hideDialog();
  }


  /**
   * Applies without closing the dialog. An open preview is refreshed first; with the flag at 0 the
   * method then returns without printing, so printPages runs only when no preview is visible or
   * the flag is nonzero.
   */
  private void applyAndPrint() {
    if (0 == readFields()) {
      if (null != SPVFrame.previewWindow && SPVFrame.previewWindow.isVisible()) {
        SPVFrame.previewWindow.setPageIndex(0);
        SPVFrame.previewWindow.rebuild();
        SPVFrame.previewWindow.refresh();
        SPVFrame.previewWindow.setVisible(true);
        if (BuildFlags.flag == 0) return;
      }
      SPVFrame.mainFrame.printPages();
    }
  }

  /**
   * Applies the fields and, only on success, opens the preview; the dialog stays open.
   */
  private void applyAndPreview() {
    if (0 == readFields()) {
      Previewer.showPreview();
    }
  }

  /**
   * Reloads the shared static preset list, then copies every setting from the session;
   * updateFields is needed afterward to show them.
   */
  private void loadSettings() {
    // Replaces the static list shared by all instances, so a snapshot's constructor also refreshes
    // the presets this dialog uses.
    presets = loadPresets();

    this.paperIndex = SessionState.paperIndexSetting().getValue();
    this.paperWidth = SessionState.paperWidthSetting().getValue();
    this.paperHeight = SessionState.paperHeightSetting().getValue();
    this.leftMargin = SessionState.leftMarginSetting().getValue();
    this.topMargin = SessionState.topMarginSetting().getValue();
    this.printableWidth = SessionState.printableWidthSetting().getValue();
    this.printableHeight = SessionState.printableHeightSetting().getValue();

    this.scaleMode = SessionState.scaleModeSetting().getText();
    this.scalePercent = SessionState.scalePercentSetting().getValue();
    this.pagesWide = SessionState.pagesWideSetting().getValue();
    this.pagesTall = SessionState.pagesTallSetting().getValue();
    this.pageOrder = SessionState.pageOrderSetting().getText();
    this.printBackground = SessionState.printBackgroundSetting().getValue();
    this.showFrame = SessionState.showFrameSetting().getValue();

    this.selection = SessionState.selectionSetting().getValue();
  }

  /**
   * Writes the title and message to the frame log only; no dialog is shown.
   */
  private static void showError(String title, String message) {
    SPVFrame.log(strings[28] + title + strings[27] + message);
  }


  /**
   * Package-level entry points that let listener objects call the private actions on a given
   * instance.
   */
  static void applyTo(PageSetup setup) { setup.applySettings(); }


  static void restoreFrom(PageSetup setup) { setup.copyFromSnapshot(); }


  static void printFrom(PageSetup setup) { setup.applyAndPrint(); }


  static void previewFrom(PageSetup setup) { setup.applyAndPreview(); }


  static {
    // Runs at class initialization before any instance exists, so loadPresets always sees a path.
    // It does not read the strings table, which is assigned later in textual order and would still
    // be null here.
    dataPath = AppEnvironment.getBaseDirectory() + xorString(xorChars(""));

  }


  // Second decoding stage: XORs every character with a key that cycles over five values.
  private static String xorString(char[] charArray) {
    int length = charArray.length;
    int i = 0;
    // Returns early on an empty array because the do-while loop would otherwise index position 0.
    if (length == 0) return "";
    do {
      int key;
      // Picks the key from the position modulo 5; for example, position 7 gives 7 % 5 = 2 and key
      // 27.
      switch (i % 5) {
        case 0:
          key = 117;
          break;
        case 1:
          key = 41;
          break;
        case 2:
          key = 27;
          break;
        case 3:
          key = 88;
          break;
        default:
          key = 79;
          break;
      }
      // Changes the passed array in place, so callers must not rely on its earlier contents.
      charArray[i] = (char) (charArray[i] ^ key);
      i++;
    } while (i < length);
    // Interning returns the shared canonical instance, so equal results are the same object.
    return (new String(charArray)).intern();
  }


  // First decoding stage: strings shorter than two characters get their first character XORed.
  private static char[] xorChars(String str) {
    // Only a one-character array is changed; arrays of any other length, including empty ones,
    // return at once unchanged.
    char[] charArray = str.toCharArray();
    int length;
    do {
      length = charArray.length;
      if (length != 1) {
        return charArray;
      }
    } while (length == 0);
    charArray[0] = (char) (charArray[0] ^ 0x4f);
    return charArray;
  }


  /**
   * Table of texts used as element and attribute names, message keys and log fragments, filled
   * once at class initialization; the loading and dialog code reads them by index.
   */
  private static final String[] strings = new String[] {
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      xorString(xorChars("")), xorString(xorChars(""))};

}
