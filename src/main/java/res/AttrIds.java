/*
 * Framework names for two of the app's theme attributes, shape and icon.
 */
package res;

import com.soltavan.voicetotext.R;

public class AttrIds {
    public static final int shape = R.attr.shape;
    public static final int icon = R.attr.icon;
}
