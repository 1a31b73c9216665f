/*
 * Sort settings screen: radio buttons choose date or title and descending or ascending order, and
 * a checkbox puts favorites first. initLayout checks the controls to match the current App
 * settings. The OK title button writes all three settings back to App and closes the screen, and
 * NoteListView's load task reads them on its next query.
 */
package com.soltavan.voicetotext.view.stack;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.soltavan.core.widget.TitleBar;
import com.soltavan.voicetotext.R;
import com.soltavan.voicetotext.app.App;

import app.ui.BaseScreenView;

public class SortByView extends BaseScreenView {
    App app = App.getInstance();
    RadioButton byDateButton;
    RadioButton byTitleButton;
    RadioButton descendingButton;
    RadioButton ascendingButton;
    CheckBox favoriteFirstCheck;

    public SortByView(Context context) {
        super(context);
        inflate(this.context, R.layout.view_sort_by, this);
        initLayout();
    }

    @Override
    public boolean onButtonClick(final View v) {
        switch (v.getId()) {
        case R.id.btn_ok_by_text:
            // Only the date and descending buttons are read here, so the title and ascending
            // buttons count only through how they affect these two.
            app.setSortByDate(byDateButton.isChecked());
            app.setSortDescending(descendingButton.isChecked());
            app.setFavoritesFirst(favoriteFirstCheck.isChecked());
            callback.onBackPressed();
            break;
        }
        return false;
    }


    public void initLayout() {
        super.initPaints();
        byDateButton = findViewById(R.id.radiobutton_by_date);
        byTitleButton = findViewById(R.id.radiobutton_by_title);
        descendingButton = findViewById(R.id.radiobutton_descending);
        ascendingButton = findViewById(R.id.radiobutton_ascending);
        favoriteFirstCheck = findViewById(R.id.checkbox_favorite_first);

        // One button of each pair is checked to match the saved settings; here the favorites box
        // is only ever set and never cleared.
        if (app.isSortByDate())
            byDateButton.setChecked(true);
        else
            byTitleButton.setChecked(true);

        if (app.isSortDescending())
            descendingButton.setChecked(true);
        else
            ascendingButton.setChecked(true);

        if (app.isFavoritesFirst())
            favoriteFirstCheck.setChecked(true);

        TitleBar titleBar = findViewById(R.id.widget_title);
        titleBar.addButton(R.id.btn_ok_by_text);
        titleBar.setBackgroundColor(getColorRes(R.color.background_main));
        titleBar.setTitleText(R.string.sort_by);
    }
}
