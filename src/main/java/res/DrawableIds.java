/*
 * Besides the light and dark pairs, several buttons reuse another button's picture; only the alt
 * divider differs between themes.
 */
package res;

import com.soltavan.voicetotext.R;

/**
 * The framework's names for the app's drawables; a light and a dark theme share one picture.
 */
public class DrawableIds {
    public static final int backButtonDark = R.drawable.ic_btn_title_back;
    public static final int backButtonLight = R.drawable.ic_btn_title_back;
    public static final int buttonMenuDark = R.drawable.ic_btn_title_menu;
    public static final int buttonMenuLight = R.drawable.ic_btn_title_menu;
    public static final int buttonEditDark = R.drawable.ic_btn_title_edit;
    public static final int buttonEditLight = R.drawable.ic_btn_title_edit;
    public static final int buttonSearchDark = R.drawable.ic_btn_title_find;
    public static final int buttonSearchLight = R.drawable.ic_btn_title_find;
    /**
     * The link button shows the search icon, ic_btn_title_find.
     */
    public static final int linkButtonDark = R.drawable.ic_btn_title_find;
    public static final int linkButtonLight = R.drawable.ic_btn_title_find;
    public static final int pinButton = R.drawable.ic_btn_title_new;
    public static final int copyButton = R.drawable.ic_btn_title_copy;
    public static final int tagButtonDark = R.drawable.ic_btn_title_language;
    public static final int tagButtonLight = R.drawable.ic_btn_title_language;
    /**
     * Lock reuses the edit picture, and undo reuses the back arrow.
     */
    public static final int lockButtonDark = R.drawable.ic_btn_title_edit;
    public static final int lockButtonLight = R.drawable.ic_btn_title_edit;
    public static final int undoButtonDark = R.drawable.ic_btn_title_back;
    public static final int undoButtonLight = R.drawable.ic_btn_title_back;
    /**
     * moreButton shares the menu icon.
     */
    public static final int moreButton = R.drawable.ic_btn_title_menu;
    public static final int rateIcon = R.drawable.ic_menu_rate;
    public static final int dividerDark = R.drawable.divider_dark;
    public static final int dividerAltDark = R.drawable.divider_dark;
    public static final int dividerAltLight = R.drawable.divider_light;
    /**
     * The light navigation bar's background is the light divider drawable.
     */
    public static final int navBarLightBg = R.drawable.divider_light;
}
