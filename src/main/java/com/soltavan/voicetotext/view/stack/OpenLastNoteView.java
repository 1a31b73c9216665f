/*
 * Settings screen with a single checkbox row for reopening the last note. Clicking the row flips
 * the App setting and refreshes that row, and getBooleanValue reports the setting to the
 * value-list base so it can draw the check state.
 */
package com.soltavan.voicetotext.view.stack;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.soltavan.voicetotext.R;
import com.soltavan.voicetotext.app.App;

import app.ui.ValueListView;

public class OpenLastNoteView extends ValueListView {
    App app;

    public OpenLastNoteView(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // app is assigned here and not in the constructor, so clicks and getBooleanValue depend on
        // initLayout having run first.
        app = App.getInstance();
        LinearLayout layout = findViewById(R.id.layout_body);

        addItem(layout, R.layout.layout_setting_check, R.id.setting_open_last_note, R.string.open_last_note, R.string.open_last_note_comment, R.drawable.selector_pref_white);
        titleBar.setBackgroundColor(getColorRes(R.color.background_main));
    }

    @Override
    public boolean onButtonClick(final View v) {
        switch (v.getId()) {
        case R.id.setting_open_last_note:
            app.setOpenLastNote(!app.isOpenLastNote());
            refreshItem(v.getId());
            return true;
        }
        return false;
    }

    @Override
    public void show() {
    }

    /**
     * No row on this screen shows text, so every id gets an empty string.
     */
    @Override
    public String getStringValue(int id) {
        return "";
    }

    @Override
    public boolean getBooleanValue(int id) {
        switch (id) {
        case R.id.setting_open_last_note:return app.isOpenLastNote();
        }
        return false;
    }
}
