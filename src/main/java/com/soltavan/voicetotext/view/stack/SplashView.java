/*
 * Only inflates view_splash; SpeechController pushes it while App reports that it is loading.
 */
package com.soltavan.voicetotext.view.stack;

import android.content.Context;

import com.soltavan.voicetotext.R;

import app.ui.BaseScreenView;

/**
 * Shown from the start until the permission check has run.
 */
public class SplashView extends BaseScreenView {

    public SplashView(Context context) {
        super(context);
        inflate(context, R.layout.view_splash, this);
    }
}
