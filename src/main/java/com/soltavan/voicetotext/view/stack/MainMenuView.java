/*
 * Main menu screen whose rows, for the note list, dictionary, settings, rate and about, are built
 * by the button-screen base. Only the note list and dictionary rows are handled here, and each
 * pushes its own screen.
 */
package com.soltavan.voicetotext.view.stack;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.soltavan.core.widget.TitleBar;
import com.soltavan.voicetotext.R;

import app.ui.ButtonScreenView;

public class MainMenuView extends ButtonScreenView {
    public MainMenuView(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        LinearLayout layout = findViewById(R.id.layout_body);

        // After the id and title come a comment string and an icon, each -1 where a row has none,
        // then the shared background selector.
        addItem(layout, R.id.note_list,    R.string.note_list, -1, -1,R.drawable.selector_pref_white);
        addItem(layout, R.id.dictionary, R.string.dictionary,  R.string.dictionary_comment,-1,R.drawable.selector_pref_white);
        addItem(layout, R.id.setting,    R.string.setting,-1, R.drawable.ic_menu_setting,R.drawable.selector_pref_white);
        addItem(layout, R.id.rate,       R.string.rate,   R.string.rate_comment, R.drawable.ic_menu_rate,R.drawable.selector_pref_white);
        addItem(layout, R.id.about,      R.string.about, -1, R.drawable.ic_menu_info,R.drawable.selector_pref_white);

        findViewById(R.id.scrollview).setBackgroundColor(Color.WHITE);
        TitleBar titleBar = findViewById(R.id.widget_title);
        titleBar.setBackgroundColor(getColorRes(R.color.background_main));
    }

    @Override
    public boolean onButtonClick(final View v) {
        switch (v.getId()) {
        case R.id.note_list:
            callback.pushViewById(R.id.view_list_main);
            return true;

        case R.id.dictionary:
            callback.pushViewById(R.id.view_dictionary);
            return true;
        }
        // Clicks on settings, rate and about go to the base class.
        return super.onButtonClick(v);
    }
}
