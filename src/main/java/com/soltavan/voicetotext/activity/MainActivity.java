/*
 * Hosts the app's screens inside a RelativeLayout root and runs start-up. onCreate sets the
 * base-activity flags, picking a permission mode by SDK level, then initialises app state and
 * helpers and posts SpeechController.start. checkPermissions either hands a granted permission to
 * proceedAfterPermissions, which replaces the splash or permission view with the main view, or
 * shows the permission view. The controller gets this activity as its view in onResume, loses it
 * in onPause and is released in onDestroy. Each onTick feeds the shared App rmsDb level into the
 * audio meter, saves the current note and checks for stalled input.
 */
package com.soltavan.voicetotext.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.soltavan.voicetotext.R;
import com.soltavan.voicetotext.app.App;
import com.soltavan.voicetotext.view.stack.SpeechNoteView;

import app.core.BaseActivity;

import config.PrefKeys;

import core.MainView;
import core.SpeechController;

import util.Logger;

public class MainActivity  extends BaseActivity implements MainView {

    public boolean isPermissionAsked=false;
    private SpeechController presenter;
    /**
     * The App singleton holds the state this activity shares with its views: the keyboard height
     * written here, and rmsDb and audioLevelMeter read each tick.
     */
    App app = App.getInstance();

    public void proceedAfterPermissions()
    {
        Logger.debug("onExecuteAfterPermissionRecordAndWriteGranted");
        // Only a splash or permission view is popped first, so the main view replaces it instead
        // of stacking on top. Any other top view stays under the new main view.
        if ((getTopViewId() == R.id.view_splash) || (getTopViewId() == R.id.view_permission)) removeTopView();
        pushViewById(R.id.view_main);
        Logger.debug("onExecuteAfterPermissionRecordAndWriteGranted-");
    }

    public void initAppState()
    {
        app.isFirstLaunch = true;
        // isFirstLaunch is set on the line before and shouldShowLoading just returns it, so
        // isLoading always comes out true here.
        app.isLoading = app.shouldShowLoading();
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation)
    {
        if (height != 0)
        {
            // A height is stored only when its dp value is above PrefKeys.DEFAULT_KEYBOARD_HEIGHT,
            // so the saved height never drops below that default. The int cast truncates, so a
            // toDp result of 280.7 is stored as 280.
            float dp = Logger.toDp(height);
            if (dp > PrefKeys.DEFAULT_KEYBOARD_HEIGHT)
            {
                app.setKeyboardHeight((int)Logger.toDp(height));
            }
        }
        Logger.debugf("keyboardheight:%d dp:%f", height, Logger.toDp(height));
        SpeechNoteView mainView = findViewById(R.id.view_main);
        // Forwarded even when height is zero.
        if (mainView != null) mainView.onKeyboardHeightChanged(height,orientation);
    }

    @Override
    public void initHelpers()
    {
        super.initHelpers();
    }

    @Override
    public void checkPermissions()
    {
        // onCreate sets exactly one of useStoragePermission or useWritePermission by SDK level, so
        // at most one grant branch applies.
        if (useStoragePermission && storagePermission.isGranted())
        {
            onStoragePermissionGranted();
        }
        else if (useWritePermission && writePermission.isGranted())
        {
            onWritePermissionGranted();
        }
        else
        {
            if (getTopViewId() == R.id.view_splash) removeTopView();
            pushViewById(R.id.view_permission);
        }
    }

    @Override
    public void onStoragePermissionGranted()
    {
        proceedAfterPermissions();
    }

    @Override
    public void onWritePermissionGranted()
    {
        proceedAfterPermissions();
    }

    @Override
    public void onButtonClick(View v)
    {
        // dispatchButtonClick sees the click first; when it returns true the click is handled and
        // the switch is skipped.
        if (dispatchButtonClick(v)) return;
        int id = v.getId();
        switch (id) {

            case R.id.btn_back:
                // The on-screen back button takes the same path as the base class's back handling.
                processBackPressed();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        rootLayout = new RelativeLayout(this);
        setContentView(rootLayout);
        // These flags are set before initHelpers so it sees them.
        useFullscreen = true;

        // Android 10 is API level 29. On that level and later the write permission flag is used,
        // and on older levels the storage flag; checkPermissions tests these flags.
        if (app.isAndroid10OrLater()) useWritePermission = true;
        else useStoragePermission = true;

        keepScreenOn = true;
        hideActionBar = true;
        timerEnabled = true;
        initAppState();
        initHelpers();
        Logger.error("Activity Created:"+System.currentTimeMillis());
        presenter = new SpeechController(this);
        // Posting to the root view makes start run on a later pass of the main looper, after
        // onCreate has returned, rather than inside it.
        rootLayout.post(new Runnable() {
            @Override
            public void run()
            {
                presenter.start();
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Logger.debugf("Activity-onDestroy");
        presenter.release();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Passing null takes this activity away from the controller while it is paused; onResume
        // gives it back.
        presenter.attachView(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        presenter.attachView(this);
        Logger.debug("onResume");
    }

    @Override
    public void onTick()
    {
        // An exception in any step is logged and dropped rather than thrown out of onTick.
        try {
            SpeechNoteView mainView = findViewById(R.id.view_main);
            if (mainView != null) {
                // The meter takes the shared rmsDb level only while the main view has a
                // recognizer.
                if (mainView.recognizer!=null) app.audioLevelMeter.update(app.rmsDb);
                // The note is saved on every 300th tick, and the stall and timeout checks run on
                // every 10th tick; both also fire whenever tickCount is 0.
                if (tickCount%300==0) mainView.saveCurrentNote();
                if (tickCount%10==0) {
                    mainView.checkRmsStalled();
                    mainView.checkListenTimeout();
                }
            }
            // Both panels are redrawn on every tick, even when no main view is present.
            invalidateViewById(R.id.panel_volume_wave);
            invalidateViewById(R.id.panel_info);
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }
    }
}
