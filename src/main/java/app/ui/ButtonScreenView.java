/*
 * Menu screen built from rows added with addItem, whose view ids drive onButtonClick: back is left
 * unhandled, rate plays a click and sets the rate count to -1, and any other id is passed to
 * callback.pushViewById.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import res.AdState;
import res.Layouts;
import res.StringIds;
import util.Logger;

public class ButtonScreenView extends BaseScreenView {

    public ButtonScreenView(Context context) {
        super(context);
        initLayout();
    }

    public boolean onButtonClick(View view) {
        if (view.getId() == AdState.back)
            return false;
        if (view.getId() == AdState.rate) {
            Logger.playClick(context);
            prefs.setRateCount(-1);
            return true;
        } else {
            callback.pushViewById(view.getId());
            return true;
        }
    }

    /**
     * Passing -1 for subtitleRes, iconRes or backgroundRes means none; the given id becomes the
     * row's view id, which onButtonClick hands to pushViewById.
     */
    public void addItem(LinearLayout linearlayout, int id, int titleRes, int subtitleRes, int iconRes, int backgroundRes) {
        View view = LayoutInflater.from(context).inflate(Layouts.buttonItem, null);
        view.setId(id);
        TextView titletextview = view.findViewById(AdState.title);
        titletextview.setText(getResources().getString(titleRes));
        if (subtitleRes != -1) {
            TextView textview = view.findViewById(AdState.subtitle);
            textview.setText(getResources().getString(subtitleRes));
        } else {
            // GONE rather than empty text, so the row takes no space for a missing subtitle.
            view.findViewById(AdState.subtitle).setVisibility(View.GONE);
        }
        if (iconRes != -1) {
            ImageView imageview = view.findViewById(AdState.icon);
            imageview.setImageResource(iconRes);
        }
        if (backgroundRes != -1) {
            view.setBackground(getResources().getDrawable(backgroundRes));
        }
        linearlayout.addView(view);
    }

    public void initLayout() {
        android.view.View.inflate(context, Layouts.buttonScreen, this);
        setTitleText(StringIds.buttonScreenTitle);
    }
}
