/*
 * Framework names for the title bar and navigation bar layouts.
 */
package res;

import com.soltavan.voicetotext.R;

public class LayoutIds {
    public static final int titleBarLayout = R.layout.layout_title_bar;
    public static final int navigationBarLayout = R.layout.layout_navigation_bar;
}
