/*
 * Turns back presses into a two-step exit: the first press shows a short toast, and a second press
 * soon after finishes the activity.
 */
package app.core;

import android.app.Activity;
import android.widget.Toast;

import res.StringIds;

public class BackExitGuard {
    private Toast toast;
    private long lastBackPressTime = 0;
    private Activity activity;

    public BackExitGuard(Activity activity) {
        this.activity = activity;
    }

    // 뒤로가기 1번 누르고 2초 이내에 한번더 눌러야 종료
    public void onBackPressed() {
        // Suppose a press comes at 10000 ms: the window then ends at 12000, so a press at 11500
        // finishes the activity and a press at 12500 restarts the window.
        if (System.currentTimeMillis() > lastBackPressTime + 2000) {
            lastBackPressTime = System.currentTimeMillis();
            showToast();
        } else if (System.currentTimeMillis() <= lastBackPressTime + 2000) {
            activity.finish();
            toast.cancel();
        }
    }

    public void showToast() {
        this.toast = Toast.makeText(activity, MainApplication.getInstance().getString(StringIds.PRESS_BACK_AGAIN), Toast.LENGTH_SHORT);
        toast.show();
    }

}
