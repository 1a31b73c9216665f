package screen;

import android.content.Context;

import app.ui.ButtonScreenView;
import res.AdState;
import res.StringIds;

/**
 * Asks a user back after a day to rate the app; its rate row is handled by ButtonScreenView.
 */
public class ResultScreen extends ButtonScreenView {

    public ResultScreen(Context context) {
        super(context);
        setTitleText(StringIds.rateTitle);
        addItem(findViewById(com.soltavan.voicetotext.R.id.layout_body), AdState.rate, StringIds.rateNow, StringIds.rateMessage, -1, -1);
    }
}
