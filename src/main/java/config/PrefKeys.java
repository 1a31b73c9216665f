package config;

/**
 * Preference keys and defaults of App's settings. The sort settings are stored under the sound,
 * vibration and auto-punctuation keys, "open last note" under the dark-mode key.
 */
public class PrefKeys {
    public static final String KEY_SOUND = "PREF_SOUND";
    public static final String KEY_VIBRATION = "PREF_VIBRATION";
    public static final String KEY_AUTO_PUNCTUATION = "PREF_AUTO_PUNCTUATION";
    public static final String KEY_SHOW_HINTS = "PREF_SHOW_HINTS";
    public static final String KEY_DARK_MODE = "PREF_DARK_MODE";
    public static final String KEY_KEYBOARD_HEIGHT = "PREF_KEYBOARD_HEIGHT";
    public static final String KEY_LAST_CATEGORY_ID = "PREF_LAST_CATEGORY_ID";
    public static final String KEY_LOCALE_CODE = "PREF_LOCALE_CODE";

    public static final boolean DEFAULT_SOUND = true;
    public static final boolean DEFAULT_VIBRATION = true;
    public static final boolean DEFAULT_AUTO_PUNCTUATION = false;
    public static final boolean DEFAULT_DARK_MODE = false;
    // In dp.
    public static final int DEFAULT_KEYBOARD_HEIGHT = 250;
}
