/*
 * Inflates view_message and sets nothing on it, so it shows the layout's own text.
 */
package screen;

import android.content.Context;

import com.soltavan.voicetotext.R;

import app.ui.BaseScreenView;

public class HelpScreen extends BaseScreenView {

    public HelpScreen(Context context) {
        super(context);
        inflate(context, R.layout.view_message, this);
    }
}
