/*
 * start adds the global-layout listener and asks the main view to check permissions, release
 * removes the listener, and attachView sets the view that hears keyboard heights. The main view
 * must also be a BaseActivity, whose window and screen stack the controller uses.
 */
package core;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.soltavan.voicetotext.R;
import com.soltavan.voicetotext.app.App;

import app.core.BaseActivity;

/**
 * Runs the start of the main activity: the splash while App says it is loading, then the
 * permission check. It also watches the window's visible frame and reports the soft keyboard's
 * height to the attached view; no view is attached while the activity is paused.
 */
public class SpeechController implements ViewTreeObserver.OnGlobalLayoutListener {
    private final BaseActivity activity;
    private final MainView mainView;
    private MainView view;
    private int keyboardHeight = -1;

    public SpeechController(MainView mainView) {
        this.mainView = mainView;
        // The cast throws ClassCastException unless the view passed in is a BaseActivity.
        activity = (BaseActivity) mainView;
        // The splash goes up in the constructor, before start runs the permission check.
        if (App.getInstance().isLoading)
            activity.pushViewById(R.id.view_splash);
    }

    public void start() {
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        mainView.checkPermissions();
    }

    public void attachView(MainView view) {
        this.view = view;
    }

    /**
     * Call release for every start, so the decor view does not keep calling this controller after
     * the activity ends.
     */
    public void release() {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * The keyboard takes the part of the screen below the visible frame.
     */
    @Override
    public void onGlobalLayout() {
        View decorView = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        // Example: a root view 2000 px tall with the visible frame ending at 1300 gives a keyboard
        // of 700.
        int height = decorView.getRootView().getHeight() - frame.bottom;
        // keyboardHeight starts at -1, so the first layout seen with a view attached always
        // reports; while no view is attached the stored height stays put, and a change made then
        // is reported at the next layout after attachView.
        if (height != keyboardHeight && view != null) {
            keyboardHeight = height;
            view.onKeyboardHeightChanged(height, activity.getResources().getConfiguration().orientation);
        }
    }
}
