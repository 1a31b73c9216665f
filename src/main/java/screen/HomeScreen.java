/*
 * Picks its message by id: a billing failure and the ad-loading wait each set the description, and
 * any other id leaves view_message as inflated.
 */
package screen;

import android.content.Context;

import com.soltavan.voicetotext.R;

import app.ui.BaseScreenView;
import res.AdState;

/**
 * A plain message screen for the framework's screens that have no class of their own: its id says
 * which message it shows.
 */
public class HomeScreen extends BaseScreenView {

    public HomeScreen(Context context, int id) {
        super(context);
        inflate(context, R.layout.view_message, this);
        initPaints();
        if (id == AdState.BILLING_FAILED)
            setViewText(AdState.description, getStringRes(R.string.billing_failed));
        else if (id == AdState.AD_LOADING)
            setViewText(AdState.description, getStringRes(R.string.wait));
    }
}
