/*
 * Framework names for the title bar's sizes and spacings.
 */
package res;

import com.soltavan.voicetotext.R;

public class DimenIds {
    public static final int textSize = R.dimen.textsize_medium;
    public static final int titleTextSize = R.dimen.textsize_title;
    /**
     * Width and height share one dimen, so the title buttons are square.
     */
    public static final int buttonWidth = R.dimen.title_button_size;
    public static final int buttonHeight = R.dimen.title_button_size;
    public static final int buttonMarginStart = R.dimen.margin_small;
    public static final int buttonSpacing = R.dimen.margin_xsmall;
    /**
     * The title gets the large margin at its start and the small one at its end.
     */
    public static final int titleStartInset = R.dimen.margin_large;
    public static final int titleEndInset = R.dimen.margin_small;
    public static final int shadowInset = R.dimen.margin_xsmall;
}
