/*
 * Framework names for the app's colours: a blue accent, a light bar in the main background colour
 * and a dark gray bar.
 */
package res;

import com.soltavan.voicetotext.R;

public class ColorIds {
    public static final int themeAccent = R.color.background_title_blue;
    public static final int themeLightBar = R.color.background_main;
    public static final int themeDarkBar = R.color.dark_gray;
    // Text on a dark bar, and on a light one.
    public static final int textDark = R.color.white;
    public static final int textLight = R.color.black;
    public static final int hintColor = R.color.background_transparent_gray;
    public static final int buttonFill = R.color.background_keyboard;
    /**
     * borderColor reuses the dark bar's dark_gray, and shadowColor reuses hintColor's transparent
     * gray.
     */
    public static final int borderColor = R.color.dark_gray;
    public static final int shadowColor = R.color.background_transparent_gray;
}
