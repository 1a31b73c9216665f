/*
 * Single-method hook that views implement to take button clicks and report whether they used them.
 */
package listener;

import android.view.View;

public interface ButtonClickListener {
    /**
     * Returns true when the click was handled.
     */
    boolean onButtonClick(View view);
}
