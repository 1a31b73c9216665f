/*
 * Only constants: each boolean default pairs with its key by name, and the last-note and locale
 * keys have no default here.
 */
package config;

/**
 * Preference keys and defaults of App's settings. The stored key strings stay as they are: the sort
 * settings keep the sound, vibration and auto-punctuation keys, "open last note" the dark-mode key
 * and the collapsed keyboard panel the show-hints key.
 */
public class PrefKeys {
    public static final String KEY_SORT_BY_DATE = "PREF_SOUND";
    public static final String KEY_SORT_DESCENDING = "PREF_VIBRATION";
    public static final String KEY_FAVORITES_FIRST = "PREF_AUTO_PUNCTUATION";
    public static final String KEY_KEYBOARD_COLLAPSED = "PREF_SHOW_HINTS";
    public static final String KEY_OPEN_LAST_NOTE = "PREF_DARK_MODE";
    public static final String KEY_KEYBOARD_HEIGHT = "PREF_KEYBOARD_HEIGHT";
    /**
     * Its stored string names a category id, in the same way the keys above keep strings that
     * differ from their constants.
     */
    public static final String KEY_LAST_NOTE_ID = "PREF_LAST_CATEGORY_ID";
    public static final String KEY_LOCALE_CODE = "PREF_LOCALE_CODE";

    public static final boolean DEFAULT_SORT_BY_DATE = true;
    public static final boolean DEFAULT_SORT_DESCENDING = true;
    public static final boolean DEFAULT_FAVORITES_FIRST = false;
    public static final boolean DEFAULT_OPEN_LAST_NOTE = false;
    // In dp.
    public static final int DEFAULT_KEYBOARD_HEIGHT = 250;
}
