/*
 * The two calls SpeechController makes on its view: one permission check at start, and one each
 * time the keyboard height changes.
 */
package core;

/**
 * The screen that SpeechController drives: it checks the permissions at start and hears of the
 * soft keyboard's height.
 */
public interface MainView {
    void checkPermissions();

    void onKeyboardHeightChanged(int height, int orientation);
}
