/*
 * Holds every session setting as a static Setting created with its default, and hands out those
 * same objects through static accessors so the page setup and settings dialog read and write
 * shared state. The single instance carries only the last save folder, plus getters that read a
 * few of the static settings. Nothing here is written to disk, and a setting goes back to its
 * default only through its own resetValue.
 */
package com.brabeza.viewer;

/**
 * The settings of this session, held in memory: page setup, the settings dialog's options,
 * and the last folder a document was saved to.
 */
public class SessionState {
    /**
     * Created when the class loads, so getInstance never returns null and every caller gets this
     * same object.
     */
    private static final SessionState instance = new SessionState();

    /**
     * Page-setup settings; lengths are doubles while counts and indices are integers, and each
     * default is what resetValue restores.
     */
    private static final Setting<String> scaleMode = new Setting<>("");
    private static final Setting<Integer> scalePercent = new Setting<>(100);
    private static final Setting<Integer> pagesWide = new Setting<>(1);
    private static final Setting<Integer> pagesTall = new Setting<>(1);
    private static final Setting<Boolean> showFrame = new Setting<>(false);
    private static final Setting<String> pageOrder = new Setting<>("");
    private static final Setting<Boolean> printBackground = new Setting<>(false);
    private static final Setting<Double> paperWidth = new Setting<>(595.0);
    private static final Setting<Double> paperHeight = new Setting<>(842.0);
    private static final Setting<Double> leftMargin = new Setting<>(72.0);
    private static final Setting<Double> topMargin = new Setting<>(72.0);
    /**
     * With the defaults the printable area is the paper less both margins: 595 − 2 × 72 = 451 wide
     * and 842 − 2 × 72 = 698 tall; the fields are separate, so changing one does not update the
     * others.
     */
    private static final Setting<Double> printableWidth = new Setting<>(451.0);
    private static final Setting<Double> printableHeight = new Setting<>(698.0);
    private static final Setting<Integer> selection = new Setting<>(1);
    private static final Setting<Integer> paperIndex = new Setting<>(-1);

    /**
     * Options of the settings dialog, some of them read back by the getters below.
     */
    private static final Setting<String> mode = new Setting<>("");
    private static final Setting<Integer> interval = new Setting<>(10);
    private static final Setting<Integer> count = new Setting<>(1);
    private static final Setting<Integer> altCount = new Setting<>(1);
    private static final Setting<String> combo = new Setting<>("");
    private static final Setting<Boolean> flagA = new Setting<>(false);
    private static final Setting<Boolean> flagB = new Setting<>(false);
    private static final Setting<String> style = new Setting<>("");
    private static final Setting<Boolean> flagC = new Setting<>(false);
    private static final Setting<Boolean> flagD = new Setting<>(false);
    private static final Setting<Boolean> flagE = new Setting<>(false);
    private static final Setting<String> dateFormat = new Setting<>("");
    private static final Setting<String> separator = new Setting<>("");
    private static final Setting<String> dateStyle = new Setting<>("");
    private static final Setting<String> inputA = new Setting<>("");
    private static final Setting<String> inputB = new Setting<>("");
    private static final Setting<Integer> inputNumber = new Setting<>(0);
    private static final Setting<String> password = new Setting<>("");

    /**
     * Instance state rather than static, but since only one instance exists it is shared the same
     * way; it starts as the empty string, not null.
     */
    private String lastDirectory = "";

    public static SessionState getInstance() {
        return instance;
    }

    /**
     * Reads the user.home system property on every call, so a change to that property is seen at
     * once.
     */
    public static String getLocationBase() {
        return System.getProperty("user.home");
    }

    /**
     * A fixed folder name; paired with getLocationBase it can give a StorageLocation below the
     * user's home.
     */
    public static String getLocationName() {
        return ".spviewer";
    }

    public String getLastDirectory() {
        return lastDirectory;
    }

    public void setLastDirectory(String path) {
        lastDirectory = path;
    }

    /** The tag of the date format that searches render dates with. */
    public String getTag() {
        return dateFormat.getValue();
    }

    /** The settings lack the account that the transaction form needs. */
    public boolean isIncomplete() {
        // Setting.isEmpty counts both null and the empty string as missing, so either makes this
        // true; whitespace alone does not.
        return inputA.isEmpty();
    }

    public String getDefaultCurrency() {
        // Returns whatever the dialog's combo option holds, which is the empty string until it is
        // set.
        return combo.getValue();
    }

    /**
     * Each accessor returns the live Setting rather than its value, so setValue on the result
     * changes what every other reader sees.
     */
    public static Setting<String> scaleModeSetting() { return scaleMode; }
    public static Setting<Integer> scalePercentSetting() { return scalePercent; }
    public static Setting<Integer> pagesWideSetting() { return pagesWide; }
    public static Setting<Integer> pagesTallSetting() { return pagesTall; }
    public static Setting<Boolean> showFrameSetting() { return showFrame; }
    public static Setting<String> pageOrderSetting() { return pageOrder; }
    public static Setting<Boolean> printBackgroundSetting() { return printBackground; }
    public static Setting<Double> paperWidthSetting() { return paperWidth; }
    public static Setting<Double> paperHeightSetting() { return paperHeight; }
    public static Setting<Double> leftMarginSetting() { return leftMargin; }
    public static Setting<Double> topMarginSetting() { return topMargin; }
    public static Setting<Double> printableWidthSetting() { return printableWidth; }
    public static Setting<Double> printableHeightSetting() { return printableHeight; }
    public static Setting<Integer> selectionSetting() { return selection; }
    public static Setting<Integer> paperIndexSetting() { return paperIndex; }

    public static Setting<String> modeOption() { return mode; }
    public static Setting<Integer> intervalOption() { return interval; }
    public static Setting<Integer> countOption() { return count; }
    public static Setting<Integer> altCountOption() { return altCount; }
    public static Setting<String> comboOption() { return combo; }
    public static Setting<Boolean> flagOptionA() { return flagA; }
    public static Setting<Boolean> flagOptionB() { return flagB; }
    public static Setting<String> styleOption() { return style; }
    public static Setting<Boolean> flagOptionC() { return flagC; }
    public static Setting<Boolean> flagOptionD() { return flagD; }
    public static Setting<Boolean> flagOptionE() { return flagE; }
    public static Setting<String> dateFormatOption() { return dateFormat; }
    public static Setting<String> separatorOption() { return separator; }
    public static Setting<String> dateStyleOption() { return dateStyle; }
    public static Setting<String> inputOptionA() { return inputA; }
    public static Setting<String> inputOptionB() { return inputB; }
    public static Setting<Integer> inputNumberOption() { return inputNumber; }
    public static Setting<String> passwordOption() { return password; }
}
