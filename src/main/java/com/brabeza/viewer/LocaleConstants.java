/*
 * Groups locales by what they select: three language groups, four font groups and one locale whose
 * bundles are recoded.
 */
package com.brabeza.viewer;

import java.util.Locale;

/** The locales that pick the language folder, the fonts and the bundle recoding. */
public class LocaleConstants {
    /**
     * Most groups pair a locale with a country and a language-only form, so a full match such as
     * en_US and a bare language such as en can both be tested.
     */
    public static final Locale languageGroupOneLocale = Locale.US;
    public static final Locale languageGroupOneAltLocale = Locale.UK;
    public static final Locale languageGroupOneOtherLocale = Locale.ENGLISH;
    public static final Locale languageGroupTwoLocale = Locale.GERMANY;
    public static final Locale languageGroupTwoAltLocale = Locale.GERMAN;
    public static final Locale languageGroupThreeLocale = Locale.FRANCE;
    public static final Locale fontGroupOneLocale = Locale.JAPAN;
    public static final Locale fontGroupOneAltLocale = Locale.JAPANESE;
    public static final Locale fontGroupTwoLocale = Locale.CHINA;
    public static final Locale fontGroupTwoAltLocale = Locale.TAIWAN;
    public static final Locale fontGroupTwoOtherLocale = Locale.CHINESE;
    public static final Locale fontGroupThreeLocale = Locale.KOREA;
    public static final Locale fontGroupThreeAltLocale = Locale.KOREAN;
    /**
     * Thai and Russian have no Locale constant, so they are built from ISO language and country
     * codes.
     */
    public static final Locale fontGroupFourLocale = new Locale("th", "TH");
    public static final Locale fontGroupFourAltLocale = new Locale("th");
    public static final Locale recodedLocale = new Locale("ru", "RU");
}
