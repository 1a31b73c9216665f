/*
 * Builds the about screen from view_message: the title bar reads about, and the description shows
 * the app name, a space and the installed versionName.
 */
package screen;

import android.content.Context;
import android.content.pm.PackageManager;

import com.soltavan.voicetotext.R;

import app.ui.BaseScreenView;
import res.AdState;

/**
 * Shows the app's name and version.
 */
public class AboutScreen extends BaseScreenView {

    public AboutScreen(Context context) {
        super(context);
        inflate(context, R.layout.view_message, this);
        initPaints();
        titleBar.setTitleText(R.string.about);
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            setViewText(AdState.description, getStringRes(R.string.app_name) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            setViewText(AdState.description, getStringRes(R.string.app_name));
        }
    }
}
