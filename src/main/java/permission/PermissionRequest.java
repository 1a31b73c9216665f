/*
 * Wraps one request code: isGranted checks every permission in its set, request asks for them
 * under that code, and handleDenied opens the app's settings once the system stops asking. The
 * code indexes PERMISSIONS, so it must lie in 0..5, or an ArrayIndexOutOfBoundsException follows.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The runtime permissions behind one request code, which is also the code of the request and of
 * onRequestPermissionsResult: 0 recording, 1 location, 2 recording and storage, 3 camera, 4 phone,
 * 5 contacts.
 */
public class PermissionRequest {
    /**
     * Each row's position is its request code, so a new set has to be appended to keep the codes
     * already in use.
     */
    private static final String[][] PERMISSIONS = {
            {Manifest.permission.RECORD_AUDIO},
            {Manifest.permission.ACCESS_FINE_LOCATION},
            {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
            {Manifest.permission.CAMERA},
            {Manifest.permission.READ_PHONE_STATE},
            {Manifest.permission.READ_CONTACTS},
    };

    private final Activity activity;
    private final int code;

    public PermissionRequest(Activity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    public boolean isGranted() {
        // The whole set must be granted: for code 2, a granted microphone with storage refused
        // still returns false.
        for (String permission : PERMISSIONS[code]) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public void request() {
        // The result comes back to the activity's onRequestPermissionsResult with this same code.
        ActivityCompat.requestPermissions(activity, PERMISSIONS[code], code);
    }

    /**
     * True after a refusal with "don't ask again": the system no longer shows the request.
     */
    public boolean shouldNeverAskAgain() {
        for (String permission : PERMISSIONS[code]) {
            // The rationale flag is also false before the first request, so this reads as
            // never-ask-again only after a refusal.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                return true;
        }
        return false;
    }

    /**
     * A refusal leaves the asking screen up to ask again; once the system no longer asks, the
     * app's settings page is opened, where the permission can still be granted.
     */
    public void handleDenied() {
        // Otherwise nothing happens here, and the asking screen stays up.
        if (shouldNeverAskAgain()) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }
}
