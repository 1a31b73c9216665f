/*
 * String ids that framework screens and the rate prompt read: screen titles, choice descriptions,
 * orientation mode labels, the premium product id and the title bar's button words.
 */
package res;

import com.soltavan.voicetotext.R;

/**
 * The framework's names for the app's strings.
 */
public class StringIds {
    public static final int PRESS_BACK_AGAIN = R.string.press_back_again;
    /**
     * The button screen's title is the menu string; the choice and value-list screens share the
     * setting string.
     */
    public static final int buttonScreenTitle = R.string.menu;
    public static final int choiceScreenTitle = R.string.setting;
    public static final int valueListTitle = R.string.setting;
    public static final int firstChoiceDescription = R.string.first_choice_description;
    public static final int secondChoiceDescription = R.string.second_choice_description;
    public static final int optionNames = R.string.option_names;
    public static final int orientationModeOne = R.string.orientation_mode_one;
    public static final int orientationModeTwo = R.string.orientation_mode_two;
    public static final int orientationModeThree = R.string.orientation_mode_three;
    /**
     * The premium product's id comes from a resource rather than from code.
     */
    public static final int premiumProductId = R.string.premium_product_id;
    public static final int rateTitle = R.string.rate_title;
    public static final int rateMessage = R.string.rate_message;
    public static final int rateNow = R.string.rate_now;
    public static final int rateNever = R.string.rate_never;
    public static final int rateLater = R.string.rate_later;
    // Words on the title bar's text buttons.
    public static final int shareText = R.string.share;
    public static final int sortText = R.string.sort;
    public static final int filterText = R.string.add;
    public static final int deleteText = R.string.edit;
    public static final int printText = R.string.ok;
    /**
     * starText reuses menu, the same word as buttonScreenTitle.
     */
    public static final int starText = R.string.menu;
}
