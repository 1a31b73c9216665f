/*
 * The framework's text sizes: medium for single-line text, small for multi-line.
 */
package res;

import com.soltavan.voicetotext.R;

public class Dimens {
    public static final int textSize = R.dimen.textsize_medium;
    public static final int multilineTextSize = R.dimen.textsize_small;
}
