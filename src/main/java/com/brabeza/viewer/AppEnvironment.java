/*
 * Collects static helpers that the viewer's classes share: font scaling, Swing spacer and button
 * factories, path building from the application path plus a table of strings, locale and
 * look-and-feel setup, license and status-file checks, and a save dialog. Most text constants are
 * read by index from encodedStrings, which is built at class load by running decodeString over
 * xorChars. initLookAndFeel sets the default locale and font scale and fills supportedLocales, so
 * isSupportedLocale and getLocaleOptionsString depend on it having run. applyFonts then installs
 * one chosen font into UIManager. Filter state is held in static fields and replaced by
 * applyFilterSettings.
 */
package com.brabeza.viewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.MainWindow;
import com.brabeza.SaveException;

/**
 * 
 * Gathers useful methods that need to be accessed from various classes of the
 * viewer, and are related to current running application.
 *
 */
public class AppEnvironment implements SettingsListener {
	// Declared first so that it is set before any string below is decoded
	private static final char[] key={58, 31, 112, 54, 123};
	public static final Color lightGrayColor=Color.lightGray;
	public static final Color blueColor=Color.blue;
	/**
	 * Stays null until applyFonts runs, so getFont returns null before that.
	 */
	private static Font currentFont = null;
	/**
	 * Starts at 1.0; initLookAndFeel raises it to 1.2 on the path where the look and feel is not
	 * set from SPVFrame.
	 */
	private static float fontScale = 1.0F;
	/**
	 * Computed once at class load and appended by getLocaleOptionsString after the property
	 * directory.
	 */
	private static final String resourcePath=decodeString(xorChars(""))+Messages.systemProperty;
	/**
	 * Empty until initLookAndFeel adds the six locales; each call appends them again.
	 */
	private static Vector<Locale> supportedLocales = new Vector();
	/**
	 * Replaced wholesale by applyFilterSettings; isIndexAllowed only reads it.
	 */
	private static ArrayList<Integer> excludedIndices=new ArrayList();
	private static boolean filterEnabled=false;
	private static boolean debugMode=false;

	public static float getFontScale() {
		return fontScale;
	}
	protected static void setFontScale(float s) {
		fontScale=s;
	}
	/**
	 * Multiplies by the current scale, for example 10 at scale 1.2 gives 12.0.
	 */
	public static float scaleByFontScale(float valueToScale) {
		return valueToScale*fontScale;
	}
	/**
	 * Cuts at the last separator and keeps it only when augment is true. With "/" as the
	 * separator, "a/b/c" gives "a/b/" or "a/b". With no separator, lastIndexOf returns -1 and
	 * substring throws, so the catch yields "", as it does for null.
	 */
	public static String trimLastSegment(String dir, boolean augment) {
		try {
			int base=dir.lastIndexOf(Messages.systemProperty);
			return dir.substring(0, base)+(augment?Messages.systemProperty:"");
		} catch (Exception e) {
		}	
		return "";
	}
	public static String getLastSegment(String dir) {
		int i=Messages.debugFlag;
		// A dir with no separator gives an empty result.
		int index=dir.lastIndexOf(Messages.systemProperty);
		if(index>-1) {
			String newDir=dir.substring(index+1, dir.length());
			while(newDir.endsWith("")) {
				newDir=newDir.substring(0, newDir.length()-1);
				if(i!=0) return newDir;
			}
			return newDir;
		} else {
			return "";
		}
	}
	public static JButton createButton(String label, ActionListener al) {
		JButton button=new JButton(label);
		// The action command is set to the label so one shared listener can tell buttons apart
		// through getActionCommand.
		button.setActionCommand(label);
		button.addActionListener(al);
		return button;
	}
	public static Component horizontalSpacer() {
		// A fixed 5 pixels, not scaled by fontScale, unlike verticalSpacer.
		return horizontalStrut(5);
	}
	public static Component horizontalStrut(int width) {
		return Box.createRigidArea(new Dimension(width, 0));
	}
	public static Component verticalSpacer() {
		// The scaled height is truncated by the cast, so 10 at scale 1.2 gives 12.
		return verticalStrut((int)scaleByFontScale(10F));
	}
	public static Component verticalStrut(int height) {
		return Box.createRigidArea(new Dimension(0, height));
	}
	public static String getDataDirectory() {
		// getConfigDirectory and getAppIcon both build on this path.
		return SPVFrame.getApplicationPath()+encodedStrings[85];
	}
	public static String getConfigDirectory() {
		return getDataDirectory()+encodedStrings[63];
	}
	public static String getBaseDirectory() {
		return SPVFrame.getApplicationPath()+encodedStrings[0];
	}
	/**
	 * Builds the path of the language resource folder for the current locale;
	 * several locales may share the same language folder.
	 */
	public static String getLocaleOptionsString() {
		int i=Messages.debugFlag;
		// The language defaults to entry 68 when the locale matches none of the groups below.
		String initialLanguage=System.getProperties().getProperty(encodedStrings[73], ""), language=encodedStrings[68];
		Locale l=Locale.getDefault();
		// When debugFlag is 0, the first matching group breaks out, so an earlier group wins;
		// group three is tested last.
		pick: {
			if(l.equals(LocaleConstants.languageGroupOneLocale)||
				l.equals(LocaleConstants.languageGroupOneAltLocale)||
				l.equals(LocaleConstants.languageGroupOneOtherLocale)) {
				language=encodedStrings[69];
				if(i==0) break pick;
			}
			if(l.equals(LocaleConstants.languageGroupTwoLocale)||
				l.equals(LocaleConstants.languageGroupTwoAltLocale)) {
				language=encodedStrings[72];
				if(i==0) break pick;
			}
			if(l.equals(LocaleConstants.languageGroupThreeLocale)) language=encodedStrings[70];
		}
		String userFileLocation="";
		// Adds a separator only when the property value lacks a trailing one, so no double
		// separator is produced.
		if (!initialLanguage.endsWith(Messages.systemProperty))
			userFileLocation=Messages.systemProperty;
		userFileLocation+=resourcePath;
		// The result is entry 71, then the property directory, the resource path, the language
		// folder with a separator, and entry 67 ending with a separator.
		return encodedStrings[71]+initialLanguage+userFileLocation+language+Messages.systemProperty+encodedStrings[67]+Messages.systemProperty;
	}

	/**
	 * Identifies the location of the data file: first the storage location,
	 * then a fallback folder below a system property directory.
	 */
	public static String resolveDataFilePath() {
		// First choice is the data file inside the session's storage location; it is returned as
		// soon as it exists.
		StorageLocation location=new StorageLocation(SessionState.getLocationBase(), SessionState.getLocationName());
		// 1.
		String datafilePath=location.getDirectory()+File.separator+encodedStrings[62];
		File f=new File(datafilePath);
		if(f.exists()) {
			ErrorLogger.info(encodedStrings[61]);
			return f.getPath();
		}
		// 2.
		datafilePath=System.getProperties().getProperty(encodedStrings[59], "")+File.separator+encodedStrings[60]+File.separator+encodedStrings[62];
		f=new File(datafilePath);
		if(!f.exists()) {
			ErrorLogger.warning(encodedStrings[58]+datafilePath);
			if(Messages.debugFlag==0) return datafilePath;
		}
		ErrorLogger.info(encodedStrings[57]);
		return datafilePath;
	}
	public static String getStatusFilePath() {
		return getBaseDirectory()+encodedStrings[74];
	}
	/**
	 * Verify if a file can be opened/read
	 */
	public static boolean canReadStatusFile() {
		try {
			// Opens and closes the file at once. Any exception, such as a missing file or a read
			// denial, yields false.
			FileReader f=new FileReader(getStatusFilePath());
			f.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	public static boolean isIndexAllowed(int index) {
		// The int is boxed, so contains compares by value against the excluded entries.
		return !excludedIndices.contains(index);
	}
	public static boolean isFilterEnabled() {
		return filterEnabled;
	}
	public void applyFilterSettings(MainWindow w) {
		// A null window leaves the filter off with no excluded indices.
		excludedIndices.clear();
		filterEnabled=false;
		if(w!=null) {
			excludedIndices=w.getExcludedIndices();
			filterEnabled=w.isFilterEnabled();
		}
	}
	public static void promptSaveFile() {
		JFileChooser fc=new JFileChooser();
		ExtensionFileFilter filter=new PresetFileFilter();
		String lastPath=SessionState.getInstance().getLastDirectory();
		// The chooser starts in the remembered directory when one is stored.
		if(lastPath!=null&&lastPath.length()>0) fc.setCurrentDirectory(new File(lastPath));
		fc.setFileFilter(filter);
		int status=fc.showSaveDialog(null);
		if(status==JFileChooser.APPROVE_OPTION) {
			String selectedPath=fc.getSelectedFile().getAbsolutePath();
			// The selected file's own path, not its parent folder, is stored as the last
			// directory.
			SessionState.getInstance().setLastDirectory(fc.getSelectedFile().getPath());
			if(Messages.debugFlag==0) {
				// The filter's extension is appended only when the chosen name lacks it.
				if(!filter.hasExtension(selectedPath))
					selectedPath+=filter.getExtension();
				// Without a current document nothing is written and no message is logged.
				if(SPVFrame.getCurrentDocument()!=null) {
					SPVFrame.prepareForSave();
					try {
						SPVFrame.prepareForSave();
						SPVFrame.getCurrentDocument().saveTo(selectedPath);
						ErrorLogger.status(Messages.lookupMessage(encodedStrings[82])+selectedPath);
						SPVFrame.setSaved(true);
					} catch (SaveException e) {
						// A failed save is logged at level 30, and setSaved is not called, so the
						// document keeps its unsaved state.
						ErrorLogger.warningAtLevel(30, Messages.lookupMessage(encodedStrings[83]));
					}
				}
			}
		}
	}
	public static String encodeSpaces(String in) {
		int i=Messages.debugFlag;
		StringBuffer buf=new StringBuffer();
		char c;
		int length=in.length();
		for(int j=0; j<length; j++) {
			if(i!=0) return in;
			c=in.charAt(j);
			// Character 32 (space) is replaced by entry 56 and every other character is copied.
			// For example "a b" becomes "a", entry 56, "b", and empty input returns "".
			if(c==32) {
				buf.append(encodedStrings[56]);
				if(i!=0) buf.append(c);
			} else {
				buf.append(c);
			}
		}
		in=buf.toString();
		return in;
	}
	/**
	 * Check a license file for validity
	 */
	public static boolean checkLicense(String licenseFilePath, String key) {
		int i=Messages.debugFlag;
		boolean licensed=false;
		PlatformDetector t=new PlatformDetector();
		// The platform's ordinal is mapped through PlatformSwitchMap.platformCases to a case code.
		switch (PlatformSwitchMap.platformCases[t.getPlatform().ordinal()]) {
			case 1: case 2:
				// Codes 1 and 2 verify against the key and return that result when debugFlag is 0.
				licensed=new LicenseVerifier().verify(licenseFilePath, key);
				if(i==0) return licensed;
			// Codes 3 to 5 run a handler on the file but leave licensed false, as any other code
			// does.
			case 3:
				(new LicenseHandler()).handle(licenseFilePath);
				if(i==0) break;
			case 4: case 5:
				(new LicenseFileHandler()).handle(licenseFilePath);
		}
		return licensed;
	}
	public static boolean verifyLicenseKey(String licenseFileName) {
		// Uses an empty key.
		return verifyLicense(licenseFileName, "");
	}
	public static boolean verifyLicense(String licenseFileName, String key) {
		boolean licenseExists=checkLicense(licenseFileName, key);
		if(!licenseExists) {
			// The second attempt prefixes entry 87 to the file name; the message at level 20 is
			// logged only when both attempts fail.
			licenseExists=checkLicense(encodedStrings[87]+licenseFileName, key);
		}
		if(!licenseExists)
			ErrorLogger.infoAtLevel(20, encodedStrings[86]);
		return licenseExists;
	}
	/**
	 * Checks the status read from the local data file.
	 * Returns true if the status is fine; otherwise returns defaultBehavior
	 * combined with the outcome for the detected status code.
	 */
	static boolean validateStatus(boolean doAlways, int statusCodeExtra, boolean defaultBehavior) {
		int i=Messages.debugFlag;
		String statusInfo="";
		int returnStatus;
		// Each failing branch returns defaultBehavior && mustUpdate(code), so with defaultBehavior
		// false it returns false and mustUpdate is never called. The codes are 4 when forced, 1
		// for a missing file, 2 when invalid, 3 when pending and 7 when expired.
		if(doAlways) {
			returnStatus=4;
			if(i==0) return defaultBehavior && ProgressDetailsPanel.mustUpdate(returnStatus);
		}
		// resolveDataFilePath runs again for the read below, so its log messages appear twice.
		if(!StatusFile.exists(resolveDataFilePath())) {
			returnStatus=1;
			if(i==0) return defaultBehavior && ProgressDetailsPanel.mustUpdate(returnStatus);
		}
		try {
			statusInfo=StatusFile.read(resolveDataFilePath());
		} catch (Exception e) {}
		if(StatusFile.isValid(statusInfo, statusCodeExtra)) {
			if(StatusFile.isPending(statusInfo)) {
				returnStatus=3;
				if(i==0) return defaultBehavior && ProgressDetailsPanel.mustUpdate(returnStatus);
			}
			if(StatusFile.isExpired(statusInfo)) {
				returnStatus=7;
				if(i!=0) return true;
			} else {
				// Only a valid, non-pending, non-expired status returns true directly.
				return true;
			}
		} else {
			returnStatus=2;
		}
		return defaultBehavior && ProgressDetailsPanel.mustUpdate(returnStatus);
	}
	/**
	 * Provides information about operating system type
	 * @return 0 if the checked property is empty, 1 otherwise
	 */
	public static int getPlatformCode() {
		// initLookAndFeel sets the look and feel and locale only when this returns 0.
		if (System.getProperties().getProperty(encodedStrings[84], "").equals("")) return 0; else return 1;
	}
	public static boolean isWindows() {
		// Lowercasing before the prefix test makes the match case-insensitive.
		return System.getProperties().getProperty(encodedStrings[1], "").toLowerCase().startsWith(encodedStrings[2]);
	}
	/**
	 * Detects whether the system look and feel is active
	 */
	public static boolean isSystemLookAndFeel() {
		// Needs both a Windows system and the installed look and feel being the system one.
		return isWindows()&&UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName());
	}
	/**
	 * Load the locale setting to override that from the system.
	 * Return empty string if the setting cannot be read
	 */
	static String readLocaleSetting() {
		// Reads at most 80 characters in a single read, so longer content is cut off.
		char[] setting=new char[80];
		int length=0;
		try (FileReader r=new FileReader(encodedStrings[88])) {
			length=r.read(setting);
		} catch (Exception e) {
			return "";
		}
		// An empty file makes read return -1, handled here as "".
		if(length<0) return "";
		// trim removes surrounding whitespace such as a trailing newline before callers compare
		// the value.
		return new String(setting, 0, length).trim();
	}
	/**
	 * Initialize look and feel
	 */
	static void initLookAndFeel() {
		int i=Messages.debugFlag;
		// Set before any look and feel is installed.
		System.getProperties().setProperty(encodedStrings[81], encodedStrings[76]);
		setup: {
			if (getPlatformCode()==0) {
				try {
					UIManager.setLookAndFeel(SPVFrame.getLookAndFeelName());
					String loc=readLocaleSetting();
					// A value in the setting file overrides the system locale; when debugFlag is
					// 0, the first match breaks out.
					if(loc.compareTo(encodedStrings[77])==0) {
						Locale.setDefault(LocaleConstants.languageGroupOneLocale);
						if(i==0) break setup;
					}
					if(loc.compareTo(encodedStrings[80])==0) {
						Locale.setDefault(LocaleConstants.languageGroupTwoLocale);
						if(i==0) break setup;
					}
					if(loc.compareTo(encodedStrings[75])==0) {
						Locale.setDefault(LocaleConstants.languageGroupThreeLocale);
						if(i==0) break setup;
					}
					// Re-setting the current default leaves the locale unchanged when no setting
					// matched.
					Locale.setDefault(Locale.getDefault());
					// Breaking here skips the font scale, so 1.2 applies only when the platform
					// code is not 0 or when an exception occurs with debugFlag not 0.
					break setup;
				} catch (Exception ex) {
					// A failed look-and-feel or locale step is logged, not rethrown.
					ErrorLogger.warning(ex.getMessage());
					if(i==0) break setup;
				}
			}
			setFontScale(1.2f);
		}
		// Added after the locale is chosen; isSupportedLocale returns false for every locale
		// before this runs.
		supportedLocales.add(LocaleConstants.languageGroupOneAltLocale);
		supportedLocales.add(LocaleConstants.languageGroupOneLocale);
		supportedLocales.add(LocaleConstants.languageGroupOneOtherLocale);
		supportedLocales.add(LocaleConstants.languageGroupTwoLocale);
		supportedLocales.add(LocaleConstants.languageGroupTwoAltLocale);
		supportedLocales.add(LocaleConstants.languageGroupThreeLocale);
		if(isWindows())
			System.getProperties().setProperty(encodedStrings[79], encodedStrings[78]);
	}
	/**
	 * Check whether current locale is supported or not
	 */
	public static boolean isSupportedLocale() {
		// Locale.equals compares language, country and variant, so the match must be exact.
		return supportedLocales.contains(Locale.getDefault());
	}
	static void applyFonts(SPVFrame w) {
		int i=Messages.debugFlag;
		Locale loc=Locale.getDefault();
		// The base size comes from UIManager entry 34, or from the window's font when that entry
		// is missing.
		Font f=(Font)UIManager.get(encodedStrings[34]);
		if(f==null) f=w.getFont();
		try {
			// An initial font is set in case no candidate below is installed; entry 42 is the
			// fallback if construction throws.
			currentFont=new Font(encodedStrings[33], Font.PLAIN, f.getSize());
		} catch (Exception e) {
			currentFont=new Font(encodedStrings[42], Font.PLAIN, f.getSize());
		}
		// Family names are requested for Locale.US, so candidates are matched against those names.
		String[] familyNames=GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.US);
		// Pick the candidate font families for the current locale
		String[] suggestedFonts=null;
		choose: {
			if(loc.equals(LocaleConstants.fontGroupOneLocale)||
					loc.equals(LocaleConstants.fontGroupOneAltLocale)) {
				suggestedFonts=new String[] { encodedStrings[33], encodedStrings[32], encodedStrings[49], encodedStrings[16] };
				if(i==0) break choose;
			}
			if(loc.equals(LocaleConstants.fontGroupTwoLocale)||
				loc.equals(LocaleConstants.fontGroupTwoAltLocale)||
				loc.equals(LocaleConstants.fontGroupTwoOtherLocale)) {
				suggestedFonts=new String[] { encodedStrings[33], encodedStrings[40], encodedStrings[21], encodedStrings[19] };
				if(i==0) break choose;
			}
			if(loc.equals(LocaleConstants.fontGroupThreeLocale)||
					loc.equals(LocaleConstants.fontGroupThreeAltLocale)) {
				suggestedFonts=new String[] { encodedStrings[33], encodedStrings[53], encodedStrings[17], encodedStrings[13] };
				if(i==0) break choose;
			}
			if(loc.equals(LocaleConstants.fontGroupFourLocale)||
					loc.equals(LocaleConstants.fontGroupFourAltLocale)) {
				// The fourth group gets its own list; any other locale falls to the two-entry
				// default list.
				suggestedFonts=new String[] { encodedStrings[33], encodedStrings[52], encodedStrings[30], encodedStrings[31] };
				if(i!=0) suggestedFonts=new String[] { encodedStrings[33], encodedStrings[42] };
			} else {
				suggestedFonts=new String[] { encodedStrings[33], encodedStrings[42] };
			}
		}
		install: {
			for (String s : suggestedFonts) {
				if(i!=0) break install;
				// Candidates are tried in order and the first installed family wins; if none is
				// present, the initial font is kept.
				if(Messages.indexOfString(familyNames, s)>-1) {
					currentFont=new Font(s, Font.PLAIN, f.getSize());
					break;
				}
			}
			// Now install the font where needed
			UIManager.put(encodedStrings[47], currentFont);   
			// The same font instance is stored under each UIManager key, so components created
			// afterwards use it.
			UIManager.put(encodedStrings[51], currentFont);
			UIManager.put(encodedStrings[39], currentFont);
			UIManager.put(encodedStrings[34], currentFont);
			UIManager.put(encodedStrings[11], currentFont);
			UIManager.put(encodedStrings[12], currentFont);
			UIManager.put(encodedStrings[6], currentFont);
			UIManager.put(encodedStrings[4], currentFont);
			UIManager.put(encodedStrings[23], currentFont);
			UIManager.put(encodedStrings[50], currentFont);
			UIManager.put(encodedStrings[37], currentFont);
			UIManager.put(encodedStrings[15], currentFont);
			UIManager.put(encodedStrings[27], currentFont);
			UIManager.put(encodedStrings[26], currentFont);
			UIManager.put(encodedStrings[10], currentFont);
			UIManager.put(encodedStrings[48], currentFont);
			UIManager.put(encodedStrings[38], currentFont);
			UIManager.put(encodedStrings[29], currentFont);
			UIManager.put(encodedStrings[18], currentFont);
			UIManager.put(encodedStrings[54], currentFont);
			UIManager.put(encodedStrings[28], currentFont);
			UIManager.put(encodedStrings[45], currentFont);
			UIManager.put(encodedStrings[44], currentFont);
			UIManager.put(encodedStrings[36], currentFont);
			UIManager.put(encodedStrings[46], currentFont);
			UIManager.put(encodedStrings[22], currentFont);
			UIManager.put(encodedStrings[41], currentFont);
			UIManager.put(encodedStrings[3], currentFont);
			UIManager.put(encodedStrings[55], currentFont);
			UIManager.put(encodedStrings[7], currentFont);
			UIManager.put(encodedStrings[8], currentFont);
			UIManager.put(encodedStrings[14], currentFont);
			UIManager.put(encodedStrings[9], currentFont);
			UIManager.put(encodedStrings[5], currentFont);
			UIManager.put(encodedStrings[43], currentFont);
			UIManager.put(encodedStrings[20], currentFont);
			UIManager.put(encodedStrings[25], currentFont);
			UIManager.put(encodedStrings[35], currentFont);
			UIManager.put(encodedStrings[24], currentFont);
		}
		// The window and MainWindow receive the final font name, whether it came from a candidate
		// or the initial choice.
		w.setFont(currentFont);
		MainWindow.setFontName(currentFont.getName());
	}
	public static Font getFont() {
		return currentFont;
	}
	public static boolean isDebugMode() {
		return debugMode;
	}
	public static void setDebugMode(boolean b) {
		debugMode=b;
		// Logs one of two messages at level 10, according to the new state.
		ErrorLogger.warningAtLevel(10, (b?encodedStrings[65]:encodedStrings[64]));
	}
	public static boolean confirm(String message, String title) {
		// Show a dialog to confirm selection...
		int optionValue=JOptionPane.showOptionDialog(SPVFrame.mainFrame, message, title,
	      JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
		// Only the yes button gives true; closing the dialog or choosing no gives false.
		return (optionValue==JOptionPane.YES_OPTION);
	}
	public static Image getAppIcon() {
		// The icon file is looked up under the data directory using entry 66.
		ImageIcon icon=new ImageIcon(AppEnvironment.getDataDirectory()+encodedStrings[66]);
		return icon.getImage();
	}
	/**
	 * Built in index order at class load; every method reads entries by number, so entries must
	 * not be reordered.
	 */
	private static final String[] encodedStrings={
		decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
		decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
		decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
		decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
		decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
		decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
		decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
		decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
		decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))
	};
	private static char[] xorChars(String s) {
		// toCharArray returns a new array, so decodeString can change it in place without touching
		// the input string.
		char[] c = s.toCharArray();
		// Only a one-character string is changed, by XOR with a fixed mask; longer strings pass
		// through as they are.
		if (c.length == 1)
			c[0] ^= 0x7b;
		return c;
	}
	private static String decodeString(char[] ca) {
		// Each character is XORed with the key entry at its position modulo the key length, so
		// with five key entries position 6 uses key[1].
		for (int i=0; i<ca.length; i++)
			ca[i] ^= key[i%key.length];
		// The result is interned.
		return new String(ca).intern();
	}
}
