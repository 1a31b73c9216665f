/*
 * Settings screen built on the shared choice-screen base; its initLayout runs the base layout and
 * then looks up the layout body container.
 */
package com.soltavan.voicetotext.view.stack;

import android.content.Context;
import android.widget.LinearLayout;

import com.soltavan.voicetotext.R;

import app.ui.ChoiceScreenView;

public class SettingsPageView extends ChoiceScreenView {

    public SettingsPageView(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        LinearLayout layout = findViewById(R.id.layout_body);

    }
}
